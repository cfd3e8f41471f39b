/**
 * The other language's table: the same tree of menus and pages as PatternRules, read by the same
 * indices from this instance's own strings table. Its text was lost with PatternRules' own, so
 * the entries stay empty.
 */
public class ConstantTable extends PatternRules {
}

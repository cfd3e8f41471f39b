/**
 * Every text here is read by fixed index from the shared strings table of StringTable. The highest
 * index used is 892, so that table needs at least 893 entries, or the first call reaching a larger
 * index throws ArrayIndexOutOfBoundsException. Methods pair by number: getTextN gives a title, and
 * getNamesN+1 or getEntriesN+1 right after it gives that title's children or content. Each
 * getEntries call builds new widget objects and keeps none of them.
 */
public class PatternRules implements StringTable {

  final int firstKey;
  final int keyLength;
  final int minimumLang;
  final int maximumLang;

  /**
   * The literals 11 and 32 in getEntries73 and getEntries161, and 0 and 21 in the other
   * SelectableItem/CaptionItem pairs, equal these field values. Those calls write the numbers out
   * rather than reading the fields, so changing a field here leaves them as they are.
   */
  public PatternRules() {
    firstKey = 11;
    keyLength = 32;
    minimumLang = 0;
    maximumLang = 21;
  }

  public String getText1() { return strings[321]; }

  public String getText2() { return strings[195]; }

  public String getText3() { return strings[445]; }

  public String getText4() { return strings[729]; }

  public String getText5() { return strings[466]; }

  public String getText6() { return strings[831]; }

  public String getText7() { return strings[116]; }

  public String getText8() { return strings[485]; }

  /**
   * The array order is the order of the getText calls below, so reordering them reorders this
   * list. It holds 17 titles. Each nested getNames method follows the same rule for its own
   * children.
   */
  public String[] getNames9() {
    return new String[] { getText10(), getText36(), getText42(), getText116(), getText126(), getText154(), getText180(), getText222(), getText282(), getText300(), getText310(), getText318(), getText350(), getText372(), getText400(), getText444(), getText494() };
  }

  public String getText10() { return strings[591]; }

  public String[] getNames11() {
    return new String[] { getText12(), getText20(), getText26() };
  }

  public String getText12() { return strings[71]; }

  public String[] getNames13() {
    return new String[] { getText14(), getText16(), getText18() };
  }

  public String getText14() { return strings[62]; }

  /**
   * 10+1 = 11 slots: the StyledItem at 0 and five SelectableItem/CaptionItem pairs at 1–10. Each
   * index is written as base+1 and base+2, where base is the slot of the previous caption (0, 2,
   * 4, 6, 8). The size must equal the last index plus one: one slot short throws
   * ArrayIndexOutOfBoundsException, one slot over leaves a trailing null.
   */
  public Widget[] getEntries15() {
    Widget[] wids = new Widget[10+1];
    wids[0] = new StyledItem (strings[368]);
    // strings[33] is the first argument of every SelectableItem in the 0/21 and 11/32 pairs across
    // this class, so editing that entry changes all of them at once.
    wids[0+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[0+2] = new CaptionItem ( strings[372], 21 );
    wids[2+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[2+2] = new CaptionItem ( strings[370], 21 );
    wids[4+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[4+2] = new CaptionItem ( strings[373], 21 );
    wids[6+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[6+2] = new CaptionItem ( strings[369], 21 );
    wids[8+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[8+2] = new CaptionItem ( strings[371], 21 );
    return wids;
  }

  public String getText16() { return strings[9]; }

  public Widget[] getEntries17() {
    // 3+1 = 4 slots, with the TextItem last at 1+2 = 3.
    Widget[] wids = new Widget[3+1];
    wids[0] = new StyledItem (strings[213]);
    wids[1] = new StyledItem (strings[131]);
    wids[1+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    // getText14 is called each time this list is built, so this item gets whatever strings[62]
    // holds at that moment. getText14 is the first title in getNames13, the group this list
    // belongs to. getEntries59, getEntries99 and getEntries109 pass their own group's first title
    // in the same way.
    wids[1+2] = new TextItem ( strings[214], 4, this.getText14() );
    return wids;
  }

  public String getText18() { return strings[166]; }

  public Widget[] getEntries19() {
    Widget[] wids = new Widget[1];
    wids[0] = new StyledItem (strings[93]);
    return wids;
  }

  public String getText20() { return strings[221]; }

  public String[] getNames21() {
    return new String[] { getText22(), getText24() };
  }

  public String getText22() { return strings[102]; }

  public Widget[] getEntries23() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[892]);
    // Many lists in this class open with strings[28], and strings[50] is most often the first
    // indented line under it. An edit to either entry shows up in every list that reads it.
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[50] );
    wids[1+2] = new IndentedItem ( strings[863] );
    wids[1+3] = new IndentedItem ( strings[891] );
    wids[1+4] = new IndentedItem ( strings[864] );
    wids[1+5] = new IndentedItem ( strings[890] );
    return wids;
  }

  public String getText24() { return strings[428]; }

  /**
   * This list shares slots 1–3 and 5 with getEntries23; only slots 0, 4 and 6 read different
   * strings.
   */
  public Widget[] getEntries25() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[861]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[50] );
    wids[1+2] = new IndentedItem ( strings[863] );
    wids[1+3] = new IndentedItem ( strings[862] );
    wids[1+4] = new IndentedItem ( strings[864] );
    wids[1+5] = new IndentedItem ( strings[553] );
    return wids;
  }

  public String getText26() { return strings[816]; }

  public String[] getNames27() {
    return new String[] { getText28(), getText30(), getText32(), getText34() };
  }

  public String getText28() { return strings[778]; }

  public Widget[] getEntries29() {
    Widget[] wids = new Widget[1];
    wids[0] = new StyledItem (strings[359]);
    return wids;
  }

  public String getText30() { return strings[24]; }

  public Widget[] getEntries31() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[50] );
    wids[1+1] = new IndentedItem ( strings[376] );
    wids[1+2] = new IndentedItem ( strings[634] );
    wids[1+3] = new IndentedItem ( strings[374] );
    wids[1+4] = new IndentedItem ( strings[64] );
    return wids;
  }

  public String getText32() { return strings[418]; }

  /**
   * This list matches getEntries31 except at slot 3, which reads strings[375] instead of
   * strings[634].
   */
  public Widget[] getEntries33() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[50] );
    wids[1+1] = new IndentedItem ( strings[376] );
    wids[1+2] = new IndentedItem ( strings[375] );
    wids[1+3] = new IndentedItem ( strings[374] );
    wids[1+4] = new IndentedItem ( strings[64] );
    return wids;
  }

  public String getText34() { return strings[472]; }

  public Widget[] getEntries35() {
    Widget[] wids = new Widget[2];
    wids[0] = new StyledItem (strings[450]);
    wids[1] = new StyledItem (strings[451]);
    return wids;
  }

  public String getText36() { return strings[566]; }

  public String[] getNames37() {
    return new String[] { getText38(), getText40() };
  }

  public String getText38() { return strings[860]; }

  /**
   * 8+1 = 9 slots: one StyledItem, then four pairs at 1–8 with bases 0, 2, 4 and 6.
   */
  public Widget[] getEntries39() {
    Widget[] wids = new Widget[8+1];
    wids[0] = new StyledItem (strings[540]);
    wids[1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[1+1] = new CaptionItem ( strings[543], 21 );
    wids[2+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[2+2] = new CaptionItem ( strings[541], 21 );
    wids[4+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[4+2] = new CaptionItem ( strings[542], 21 );
    wids[6+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[6+2] = new CaptionItem ( strings[544], 21 );
    return wids;
  }

  public String getText40() { return strings[889]; }

  /**
   * 5+1 = 6 slots: two StyledItems, then pairs at 2–3 and 4–5, with bases 1 and 3.
   */
  public Widget[] getEntries41() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[647]);
    wids[1] = new StyledItem (strings[646]);
    wids[1+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[1+2] = new CaptionItem ( strings[648], 21 );
    wids[3+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[3+2] = new CaptionItem ( strings[645], 21 );
    return wids;
  }

  public String getText42() { return strings[782]; }

  public String[] getNames43() {
    return new String[] { getText44(), getText66(), getText84(), getText94(), getText102() };
  }

  public String getText44() { return strings[489]; }

  public String[] getNames45() {
    return new String[] { getText46(), getText48(), getText50(), getText52(), getText54(), getText56(), getText58(), getText60(), getText62(), getText64() };
  }

  public String getText46() { return strings[8]; }

  public Widget[] getEntries47() {
    Widget[] wids = new Widget[3];
    wids[0] = new StyledItem (strings[128]);
    wids[1] = new IndentedItem ( strings[725] );
    wids[1+1] = new IndentedItem ( strings[293] );
    return wids;
  }

  public String getText48() { return strings[698]; }

  public Widget[] getEntries49() {
    Widget[] wids = new Widget[3];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[659] );
    wids[1+1] = new IndentedItem ( strings[660] );
    return wids;
  }

  public String getText50() { return strings[604]; }

  public Widget[] getEntries51() {
    Widget[] wids = new Widget[4];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[247] );
    wids[1+1] = new IndentedItem ( strings[447] );
    wids[1+2] = new IndentedItem ( strings[448] );
    return wids;
  }

  public String getText52() { return strings[727]; }

  public Widget[] getEntries53() {
    Widget[] wids = new Widget[6];
    wids[0] = new StyledItem (strings[169]);
    wids[1] = new StyledItem (strings[168]);
    wids[1+1] = new IndentedItem ( strings[170] );
    wids[1+2] = new IndentedItem ( strings[48] );
    wids[1+3] = new IndentedItem ( strings[171] );
    wids[1+4] = new IndentedItem ( strings[172] );
    return wids;
  }

  public String getText54() { return strings[744]; }

  public Widget[] getEntries55() {
    Widget[] wids = new Widget[2];
    wids[0] = new StyledItem (strings[363]);
    wids[1] = new StyledItem (strings[362]);
    return wids;
  }

  public String getText56() { return strings[147]; }

  /**
   * 4+1 = 5 slots: one StyledItem plus two pairs at 1–4.
   */
  public Widget[] getEntries57() {
    Widget[] wids = new Widget[4+1];
    wids[0] = new StyledItem (strings[13]);
    wids[1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[1+1] = new CaptionItem ( strings[396], 21 );
    wids[2+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[2+2] = new CaptionItem ( strings[395], 21 );
    return wids;
  }

  public String getText58() { return strings[532]; }

  public Widget[] getEntries59() {
    Widget[] wids = new Widget[3+1];
    wids[0] = new StyledItem (strings[377]);
    wids[1] = new StyledItem (strings[131]);
    wids[1+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    // The third argument is the title from getText46, the first entry of getNames45, so it reads
    // strings[8] at build time.
    wids[1+2] = new TextItem ( strings[378], 151, this.getText46() );
    return wids;
  }

  public String getText60() { return strings[364]; }

  public Widget[] getEntries61() {
    Widget[] wids = new Widget[1];
    wids[0] = new StyledItem (strings[674]);
    return wids;
  }

  public String getText62() { return strings[123]; }

  public Widget[] getEntries63() {
    // The size is exactly 5 with no +1 term, and the last slot holds a StyledItem rather than an
    // IndentedItem.
    Widget[] wids = new Widget[5];
    wids[0] = new StyledItem (strings[291]);
    wids[1] = new StyledItem (strings[289]);
    wids[1+1] = new IndentedItem ( strings[292] );
    wids[1+2] = new IndentedItem ( strings[293] );
    wids[1+3] = new StyledItem (strings[290]);
    return wids;
  }

  public String getText64() { return strings[45]; }

  public Widget[] getEntries65() {
    Widget[] wids = new Widget[5];
    wids[0] = new StyledItem (strings[381]);
    wids[1] = new StyledItem (strings[380]);
    wids[1+1] = new IndentedItem ( strings[382] );
    wids[1+2] = new IndentedItem ( strings[379] );
    wids[1+3] = new IndentedItem ( strings[127] );
    return wids;
  }

  public String getText66() { return strings[215]; }

  public String[] getNames67() {
    return new String[] { getText68(), getText70(), getText72(), getText74(), getText76(), getText78(), getText80(), getText82() };
  }

  public String getText68() { return strings[347]; }

  public Widget[] getEntries69() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[50] );
    wids[1+1] = new IndentedItem ( strings[48] );
    wids[1+2] = new IndentedItem ( strings[722] );
    wids[1+3] = new IndentedItem ( strings[721] );
    wids[1+4] = new IndentedItem ( strings[723] );
    wids[1+5] = new IndentedItem ( strings[724] );
    return wids;
  }

  public String getText70() { return strings[788]; }

  public Widget[] getEntries71() {
    Widget[] wids = new Widget[8+1];
    wids[0] = new StyledItem (strings[809]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[50] );
    wids[1+2] = new IndentedItem ( strings[48] );
    wids[1+3] = new IndentedItem ( strings[807] );
    wids[1+4] = new IndentedItem ( strings[805] );
    wids[1+5] = new IndentedItem ( strings[804] );
    wids[1+6] = new IndentedItem ( strings[808] );
    wids[1+7] = new StyledItem (strings[806]);
    return wids;
  }

  public String getText72() { return strings[336]; }

  /**
   * 12+1 = 13 slots: StyledItems at 0–1, IndentedItems at 2–3, two pairs using 11 and 32 at 4–7, a
   * StyledItem at 8, then two pairs using 0 and 21 at 9–12. Apart from this list, only
   * getEntries161 uses the 11/32 form.
   */
  public Widget[] getEntries73() {
    Widget[] wids = new Widget[12+1];
    wids[0] = new StyledItem (strings[881]);
    wids[1] = new StyledItem (strings[878]);
    wids[1+1] = new IndentedItem ( strings[879] );
    wids[1+2] = new IndentedItem ( strings[877] );
    wids[1+3] = new SelectableItem ( strings[33], 11, 3, 0, false );
    wids[1+4] = new CaptionItem ( strings[876], 32 );
    wids[5+1] = new SelectableItem ( strings[33], 11, 3, 0, false );
    wids[5+2] = new CaptionItem ( strings[874], 32 );
    wids[7+1] = new StyledItem (strings[873]);
    wids[7+2] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[7+3] = new CaptionItem ( strings[875], 21 );
    wids[10+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[10+2] = new CaptionItem ( strings[880], 21 );
    return wids;
  }

  public String getText74() { return strings[563]; }

  public Widget[] getEntries75() {
    Widget[] wids = new Widget[1];
    wids[0] = new StyledItem (strings[177]);
    return wids;
  }

  public String getText76() { return strings[148]; }

  /**
   * Unlike the other pair lists, this one starts with a SelectableItem at slot 0 and has no
   * StyledItem before it. 3+1 = 4 slots hold the two pairs.
   */
  public Widget[] getEntries77() {
    Widget[] wids = new Widget[3+1];
    wids[0] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[0+1] = new CaptionItem ( strings[595], 21 );
    wids[1+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[1+2] = new CaptionItem ( strings[596], 21 );
    return wids;
  }

  public String getText78() { return strings[471]; }

  public Widget[] getEntries79() {
    Widget[] wids = new Widget[4];
    wids[0] = new StyledItem (strings[13]);
    wids[1] = new IndentedItem ( strings[12] );
    wids[1+1] = new IndentedItem ( strings[11] );
    wids[1+2] = new IndentedItem ( strings[10] );
    return wids;
  }

  public String getText80() { return strings[37]; }

  public Widget[] getEntries81() {
    Widget[] wids = new Widget[3];
    wids[0] = new StyledItem (strings[265]);
    wids[1] = new IndentedItem ( strings[266] );
    wids[1+1] = new IndentedItem ( strings[264] );
    return wids;
  }

  public String getText82() { return strings[145]; }

  public Widget[] getEntries83() {
    Widget[] wids = new Widget[5];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[50] );
    wids[1+1] = new IndentedItem ( strings[48] );
    wids[1+2] = new IndentedItem ( strings[611] );
    wids[1+3] = new IndentedItem ( strings[610] );
    return wids;
  }

  public String getText84() { return strings[399]; }

  public String[] getNames85() {
    return new String[] { getText86(), getText88(), getText90(), getText92() };
  }

  public String getText86() { return strings[855]; }

  public Widget[] getEntries87() {
    Widget[] wids = new Widget[1];
    wids[0] = new StyledItem (strings[412]);
    return wids;
  }

  public String getText88() { return strings[793]; }

  public Widget[] getEntries89() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[575]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[50] );
    wids[1+2] = new IndentedItem ( strings[574] );
    wids[1+3] = new IndentedItem ( strings[578] );
    wids[1+4] = new IndentedItem ( strings[576] );
    wids[1+5] = new IndentedItem ( strings[577] );
    return wids;
  }

  public String getText90() { return strings[178]; }

  public Widget[] getEntries91() {
    Widget[] wids = new Widget[4+1];
    wids[0] = new StyledItem (strings[354]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[50] );
    wids[1+2] = new IndentedItem ( strings[356] );
    wids[1+3] = new IndentedItem ( strings[355] );
    return wids;
  }

  public String getText92() { return strings[680]; }

  public Widget[] getEntries93() {
    Widget[] wids = new Widget[4];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[50] );
    wids[1+1] = new IndentedItem ( strings[356] );
    wids[1+2] = new IndentedItem ( strings[700] );
    return wids;
  }

  public String getText94() { return strings[405]; }

  public String[] getNames95() {
    return new String[] { getText96(), getText98(), getText100() };
  }

  public String getText96() { return strings[672]; }

  public Widget[] getEntries97() {
    Widget[] wids = new Widget[2];
    wids[0] = new StyledItem (strings[622]);
    wids[1] = new StyledItem (strings[623]);
    return wids;
  }

  public String getText98() { return strings[777]; }

  /**
   * 7+1 = 8 slots. The TextItem at 1+5 = 6 takes the title from getText96, the first entry of
   * getNames95, and a StyledItem closes the list at 7.
   */
  public Widget[] getEntries99() {
    Widget[] wids = new Widget[7+1];
    wids[0] = new StyledItem (strings[128]);
    wids[1] = new IndentedItem ( strings[126] );
    wids[1+1] = new IndentedItem ( strings[130] );
    wids[1+2] = new IndentedItem ( strings[127] );
    wids[1+3] = new StyledItem (strings[131]);
    wids[1+4] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[1+5] = new TextItem ( strings[132], 352, this.getText96() );
    wids[1+6] = new StyledItem (strings[129]);
    return wids;
  }

  public String getText100() { return strings[696]; }

  public Widget[] getEntries101() {
    Widget[] wids = new Widget[4+1];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[50] );
    wids[1+1] = new IndentedItem ( strings[48] );
    wids[1+2] = new IndentedItem ( strings[139] );
    wids[1+3] = new IndentedItem ( strings[140] );
    return wids;
  }

  public String getText102() { return strings[865]; }

  public String[] getNames103() {
    return new String[] { getText104(), getText106(), getText108(), getText110(), getText112(), getText114() };
  }

  public String getText104() { return strings[480]; }

  public Widget[] getEntries105() {
    Widget[] wids = new Widget[4+1];
    wids[0] = new StyledItem (strings[109]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[108] );
    wids[1+2] = new IndentedItem ( strings[107] );
    wids[1+3] = new IndentedItem ( strings[106] );
    return wids;
  }

  public String getText106() { return strings[132]; }

  public Widget[] getEntries107() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[108] );
    wids[1+1] = new IndentedItem ( strings[601] );
    wids[1+2] = new IndentedItem ( strings[600] );
    wids[1+3] = new IndentedItem ( strings[602] );
    wids[1+4] = new IndentedItem ( strings[603] );
    return wids;
  }

  public String getText108() { return strings[490]; }

  /**
   * 9+1 = 10 slots. The TextItem at 1+8 = 9 is last and takes the title from getText104, the first
   * entry of getNames103.
   */
  public Widget[] getEntries109() {
    Widget[] wids = new Widget[9+1];
    wids[0] = new StyledItem (strings[585]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[108] );
    wids[1+2] = new IndentedItem ( strings[586] );
    wids[1+3] = new IndentedItem ( strings[588] );
    wids[1+4] = new IndentedItem ( strings[587] );
    wids[1+5] = new IndentedItem ( strings[589] );
    wids[1+6] = new StyledItem (strings[570]);
    wids[1+7] = new SelectableItem ( strings[33], 0, 3, 0, false );
    wids[1+8] = new TextItem ( strings[584], 722, this.getText104() );
    return wids;
  }

  public String getText110() { return strings[828]; }

  public Widget[] getEntries111() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[143]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[108] );
    wids[1+2] = new IndentedItem ( strings[142] );
    wids[1+3] = new IndentedItem ( strings[144] );
    wids[1+4] = new IndentedItem ( strings[141] );
    return wids;
  }

  public String getText112() { return strings[515]; }

  public Widget[] getEntries113() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[550]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[108] );
    wids[1+2] = new IndentedItem ( strings[142] );
    wids[1+3] = new IndentedItem ( strings[549] );
    wids[1+4] = new IndentedItem ( strings[551] );
    wids[1+5] = new IndentedItem ( strings[299] );
    return wids;
  }

  public String getText114() { return strings[0]; }

  public Widget[] getEntries115() {
    Widget[] wids = new Widget[3+1];
    wids[0] = new StyledItem (strings[714]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[108] );
    wids[1+2] = new IndentedItem ( strings[713] );
    return wids;
  }

  public String getText116() { return strings[671]; }

  public String[] getNames117() {
    return new String[] { getText118(), getText120(), getText122(), getText124() };
  }

  public String getText118() { return strings[792]; }

  /**
   * No StyledItem comes first here. The four-argument StyledItem at 3 and the three-argument one
   * at 5 both pass 17 and strings[526], and only the first also passes true. getEntries121 uses
   * the three-argument form with the same strings[526].
   */
  public Widget[] getEntries119() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new IndentedItem ( strings[529] );
    wids[0+1] = new IndentedItem ( strings[525] );
    wids[0+2] = new IndentedItem ( strings[528] );
    wids[0+3] = new StyledItem (strings[530], 17, strings[526], true );
    wids[0+4] = new SelectableItem ( strings[524], 5, 8, 0, true, true, false );
    wids[0+5] = new StyledItem (strings[527], 17, strings[526] );
    return wids;
  }

  public String getText120() { return strings[685]; }

  public Widget[] getEntries121() {
    Widget[] wids = new Widget[4+1];
    wids[0] = new StyledItem (strings[28]);
    wids[0+1] = new IndentedItem ( strings[856] );
    wids[0+2] = new IndentedItem ( strings[859] );
    wids[0+3] = new IndentedItem ( strings[857] );
    wids[0+4] = new StyledItem (strings[858], 17, strings[526] );
    return wids;
  }

  public String getText122() { return strings[21]; }

  /**
   * 18+1 = 19 slots, indexed 0+0 through 0+18. Slot 0 uses the two-argument StyledItem form with
   * true, as getEntries125 does. Slots 5–13 alternate SelectableItem and StyledItem, and every
   * SelectableItem there passes 17, 8, 5 and false.
   */
  public Widget[] getEntries123() {
    Widget[] wids = new Widget[18+1];
    wids[0] = new StyledItem (strings[757], true );
    wids[0+1] = new SelectableItem ( strings[524], 5, 8, 0, true, true, false );
    wids[0+2] = new StyledItem (strings[753]);
    wids[0+3] = new IndentedItem ( strings[761] );
    wids[0+4] = new IndentedItem ( strings[748] );
    wids[0+5] = new SelectableItem ( strings[524], 17, 8, 5, false );
    wids[0+6] = new StyledItem (strings[752]);
    wids[0+7] = new SelectableItem ( strings[750], 17, 8, 5, false );
    wids[0+8] = new StyledItem (strings[751]);
    wids[0+9] = new SelectableItem ( strings[746], 17, 8, 5, false );
    wids[0+10] = new StyledItem (strings[756]);
    wids[0+11] = new SelectableItem ( strings[759], 17, 8, 5, false );
    wids[0+12] = new StyledItem (strings[747]);
    wids[0+13] = new SelectableItem ( strings[760], 17, 8, 5, false );
    wids[0+14] = new StyledItem (strings[755]);
    wids[0+15] = new IndentedItem ( strings[745] );
    wids[0+16] = new IndentedItem ( strings[758] );
    wids[0+17] = new IndentedItem ( strings[754] );
    wids[0+18] = new IndentedItem ( strings[749] );
    return wids;
  }

  public String getText124() { return strings[236]; }

  public Widget[] getEntries125() {
    // The size is exactly 6, for indexes 0+0 through 0+5.
    Widget[] wids = new Widget[6];
    wids[0] = new StyledItem (strings[693], true );
    wids[0+1] = new SelectableItem ( strings[524], 5, 8, 0, true, true, false );
    wids[0+2] = new StyledItem (strings[691]);
    wids[0+3] = new IndentedItem ( strings[694] );
    wids[0+4] = new IndentedItem ( strings[690] );
    wids[0+5] = new IndentedItem ( strings[692] );
    return wids;
  }

  public String getText126() { return strings[267]; }

  public String[] getNames127() {
    return new String[] { getText128(), getText140(), getText148() };
  }

  public String getText128() { return strings[349]; }

  public String[] getNames129() {
    return new String[] { getText130(), getText132(), getText134(), getText136(), getText138() };
  }

  public String getText130() { return strings[180]; }

  public Widget[] getEntries131() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[63]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[68] );
    wids[1+2] = new IndentedItem ( strings[67] );
    wids[1+3] = new IndentedItem ( strings[65] );
    wids[1+4] = new IndentedItem ( strings[66] );
    wids[1+5] = new IndentedItem ( strings[64] );
    return wids;
  }

  public String getText132() { return strings[191]; }

  public Widget[] getEntries133() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[668]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[68] );
    wids[1+2] = new IndentedItem ( strings[514] );
    wids[1+3] = new IndentedItem ( strings[667] );
    wids[1+4] = new IndentedItem ( strings[669] );
    return wids;
  }

  public String getText134() { return strings[366]; }

  public Widget[] getEntries135() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[512]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[68] );
    wids[1+2] = new IndentedItem ( strings[514] );
    wids[1+3] = new IndentedItem ( strings[511] );
    wids[1+4] = new IndentedItem ( strings[513] );
    return wids;
  }

  public String getText136() { return strings[841]; }

  public Widget[] getEntries137() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[251]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[68] );
    wids[1+2] = new IndentedItem ( strings[253] );
    wids[1+3] = new IndentedItem ( strings[252] );
    wids[1+4] = new IndentedItem ( strings[134] );
    return wids;
  }

  public String getText138() { return strings[565]; }

  public Widget[] getEntries139() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[28]);
    wids[1] = new IndentedItem ( strings[50] );
    wids[1+1] = new IndentedItem ( strings[48] );
    wids[1+2] = new IndentedItem ( strings[49] );
    wids[1+3] = new IndentedItem ( strings[46] );
    wids[1+4] = new StyledItem (strings[47]);
    return wids;
  }

  public String getText140() { return strings[303]; }

  public String[] getNames141() {
    return new String[] { getText142(), getText144(), getText146() };
  }

  public String getText142() { return strings[767]; }

  public Widget[] getEntries143() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[198]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[68] );
    wids[1+2] = new IndentedItem ( strings[197] );
    wids[1+3] = new IndentedItem ( strings[196] );
    wids[1+4] = new IndentedItem ( strings[134] );
    return wids;
  }

  public String getText144() { return strings[420]; }

  public Widget[] getEntries145() {
    Widget[] wids = new Widget[4+1];
    wids[0] = new StyledItem (strings[883]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[68] );
    wids[1+2] = new IndentedItem ( strings[884] );
    wids[1+3] = new IndentedItem ( strings[885] );
    return wids;
  }

  public String getText146() { return strings[242]; }

  /**
   * strings[187] fills both slot 1 and slot 4. These are two separate IndentedItem objects, so no
   * widget instance appears twice in the array.
   */
  public Widget[] getEntries147() {
    Widget[] wids = new Widget[7+1];
    wids[0] = new StyledItem (strings[190]);
    wids[0+1] = new IndentedItem ( strings[187] );
    wids[0+2] = new IndentedItem ( strings[188] );
    wids[0+3] = new StyledItem (strings[186]);
    wids[0+4] = new IndentedItem ( strings[187] );
    wids[0+5] = new IndentedItem ( strings[184] );
    wids[0+6] = new IndentedItem ( strings[185] );
    wids[0+7] = new IndentedItem ( strings[189] );
    return wids;
  }

  public String getText148() { return strings[616]; }

  public String[] getNames149() {
    return new String[] { getText150(), getText152() };
  }

  public String getText150() { return strings[557]; }

  public Widget[] getEntries151() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[28]);
    wids[0+1] = new IndentedItem ( strings[68] );
    wids[0+2] = new IndentedItem ( strings[98] );
    wids[0+3] = new IndentedItem ( strings[95] );
    wids[0+4] = new IndentedItem ( strings[436] );
    wids[0+5] = new IndentedItem ( strings[277] );
    wids[0+6] = new IndentedItem ( strings[276] );
    return wids;
  }

  public String getText152() { return strings[146]; }

  public Widget[] getEntries153() {
    Widget[] wids = new Widget[8+1];
    wids[0] = new StyledItem (strings[28]);
    wids[0+1] = new IndentedItem ( strings[68] );
    wids[0+2] = new IndentedItem ( strings[98] );
    wids[0+3] = new IndentedItem ( strings[95] );
    wids[0+4] = new IndentedItem ( strings[100] );
    wids[0+5] = new IndentedItem ( strings[99] );
    wids[0+6] = new IndentedItem ( strings[96] );
    wids[0+7] = new IndentedItem ( strings[101] );
    wids[0+8] = new IndentedItem ( strings[97] );
    return wids;
  }

  public String getText154() { return strings[305]; }

  public String[] getNames155() {
    return new String[] { getText156(), getText164(), getText168() };
  }

  public String getText156() { return strings[120]; }

  public String[] getNames157() {
    return new String[] { getText158(), getText160(), getText162() };
  }

  public String getText158() { return strings[353]; }

  /**
   * There is no header item; all four slots are IndentedItems. strings[427] is also the first slot
   * of getEntries161 and the second slot of getEntries163.
   */
  public Widget[] getEntries159() {
    Widget[] wids = new Widget[4];
    wids[0] = new IndentedItem ( strings[427] );
    wids[0+1] = new IndentedItem ( strings[82] );
    wids[0+2] = new IndentedItem ( strings[887] );
    wids[0+3] = new IndentedItem ( strings[886] );
    return wids;
  }

  public String getText160() { return strings[832]; }

  public Widget[] getEntries161() {
    // 7+1 = 8 slots. The two 11/32 pairs sit at 2–5, with indexes written from bases 0 and 3, and
    // two IndentedItems follow at 6 and 7.
    Widget[] wids = new Widget[7+1];
    wids[0] = new IndentedItem ( strings[427] );
    wids[0+1] = new IndentedItem ( strings[640] );
    wids[0+2] = new SelectableItem ( strings[33], 11, 3, 0, false );
    wids[0+3] = new CaptionItem ( strings[641], 32 );
    wids[3+1] = new SelectableItem ( strings[33], 11, 3, 0, false );
    wids[3+2] = new CaptionItem ( strings[644], 32 );
    wids[5+1] = new IndentedItem ( strings[643] );
    wids[5+2] = new IndentedItem ( strings[642] );
    return wids;
  }

  public String getText162() { return strings[348]; }

  public Widget[] getEntries163() {
    Widget[] wids = new Widget[5+1];
    wids[0] = new StyledItem (strings[426]);
    wids[0+1] = new IndentedItem ( strings[427] );
    wids[0+2] = new IndentedItem ( strings[422] );
    wids[0+3] = new IndentedItem ( strings[424] );
    wids[0+4] = new IndentedItem ( strings[425] );
    wids[0+5] = new IndentedItem ( strings[423] );
    return wids;
  }

  public String getText164() { return strings[590]; }

  /**
   * This group has a single child, so the array always has length 1.
   */
  public String[] getNames165() {
    return new String[] { getText166() };
  }

  public String getText166() { return strings[121]; }

}

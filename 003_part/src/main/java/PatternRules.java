/**
 * Every text here is read by fixed index from the strings table below. The highest index used is
 * 897, so that table needs at least 898 entries, or the first call reaching a larger index throws
 * ArrayIndexOutOfBoundsException. Methods pair by number: getTextN gives a title, and
 * getNamesN+1 or getEntriesN+1 right after it gives that title's children or content. Each
 * getEntries call builds new widget objects and keeps none of them.
 */
public class PatternRules implements StringTable {

  /**
   * Both fields are final and set once by the constructor. The 11 and 32 it assigns match the
   * literal pair that the figure captions in getEntries73, getEntries161, getEntries167,
   * getEntries251 and getEntries261 pass to SelectableItem and CaptionItem. Those methods write
   * the literals and do not read these fields, so editing a field here changes no widget.
   */
  final int firstKey;
  final int keyLength;
  /**
   * The 0 and 21 assigned here match the other literal pair, SelectableItem(strings[33], 0, ...)
   * with CaptionItem(..., 21), which most caption pairs use, such as those in getEntries15 and
   * getEntries195. As with firstKey, the widget builders use the literals directly.
   */
  final int minimumLang;
  final int maximumLang;

  /**
   * The table every method reads. It was shipped encoded and its text is lost, so it is declared
   * with the size its readers need and its entries stay empty.
   */
  final String[] strings = new String[898];

  /**
   * Java runs the strings field initializer before this body, so the table already has all 898
   * slots when the four assignments run. The constructor itself touches no entry of strings.
   */
  public PatternRules() {
    firstKey = 11;
    keyLength = 32;
    minimumLang = 0;
    maximumLang = 21;
  }

  /**
   * Each getTextN is a bare array read with no caching, so it returns whatever strings holds at
   * that index at call time. getText1 through getText7 have no partner at N+1, because the next
   * numbers are themselves text getters, so these titles have neither a child list nor a page.
   */
  public String getText1() { return strings[321]; }

  /**
   * Also the source of getRightSoftKeyLabel, so changing index 195 here changes that label as
   * well.
   */
  public String getText2() { return strings[195]; }

  public String getText3() { return strings[445]; }

  public String getText4() { return strings[729]; }

  public String getText5() { return strings[466]; }

  public String getText6() { return strings[831]; }

  public String getText7() { return strings[116]; }

  /** The options popup's soft-key captions; which two of the unused getText1/2/4/6/8 they were is lost with the text. */
  public String getLeftSoftKeyLabel() { return getText1(); }

  /**
   * Delegates to getText2 rather than reading strings directly. This label and getText2 therefore
   * follow index 195 together, just as the left label follows getText1 and index 321.
   */
  public String getRightSoftKeyLabel() { return getText2(); }

  /**
   * Unlike getText1 to getText7, this title has a partner: getNames9 at the next number lists the
   * top-level titles under it.
   */
  public String getText8() { return strings[485]; }

  /**
   * Builds a fresh array of seventeen titles on each call, in display order. Each title N here has
   * its content at N+1, for example getText10 with getNames11 and getText494 with getEntries495.
   * The gaps between numbers hold the earlier title's subtree: between 10 and 36, the numbers 11
   * to 35 belong to getText10's list and the pages below it.
   */
  public String[] getNames9() {
    return new String[] { getText10(), getText36(), getText42(), getText116(), getText126(), getText154(), getText180(), getText222(), getText282(), getText300(), getText310(), getText318(), getText350(), getText372(), getText400(), getText444(), getText494() };
  }

  /**
   * Root of the first branch; getNames11 at the next number lists its three sub-sections.
   */
  public String getText10() { return strings[591]; }

  /**
   * Three children, getText12, getText20 and getText26, each of which is itself a branch with a
   * getNames list at the next number.
   */
  public String[] getNames11() {
    return new String[] { getText12(), getText20(), getText26() };
  }

  public String getText12() { return strings[71]; }

  /**
   * Three leaf titles, each paired with a getEntries method: 14 with 15, 16 with 17 and 18 with
   * 19.
   */
  public String[] getNames13() {
    return new String[] { getText14(), getText16(), getText18() };
  }

  /**
   * This title is also the last argument of the TextItem in getEntries17, so changing index 62
   * changes both this page name and that item.
   */
  public String getText14() { return strings[62]; }

  /**
   * Slot 0 is a StyledItem heading and slots 1 to 10 hold five SelectableItem and CaptionItem
   * pairs. Each pair is written as k+1 and k+2 with k stepping through 0, 2, 4, 6 and 8, so for k
   * = 4 the pair lands in slots 5 and 6. Adding a pair needs the size expression raised by 2, or
   * its stores throw ArrayIndexOutOfBoundsException.
   */
  public Widget[] getEntries15() {
    // 10+1 is the highest slot written plus one. A slot that was never assigned would stay null in
    // the returned array.
    Widget[] wids = new Widget[10+1];
    wids[0] = new StyledItem (strings[368]);
    // Each SelectableItem in these pairs is built from strings[33] with the same 0, 3, 0, false
    // arguments, so within the pairs only the CaptionItem text differs.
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

  /**
   * The page ends with StyledItem(strings[131]), a SelectableItem from strings[33] and then a
   * TextItem. getEntries59, getEntries99, getEntries171, getEntries295, getEntries369 and
   * getEntries477 repeat this block; getEntries109, getEntries189, getEntries429 and getEntries435
   * use strings[570] for the StyledItem instead.
   */
  public Widget[] getEntries17() {
    Widget[] wids = new Widget[3+1];
    wids[0] = new StyledItem (strings[213]);
    wids[1] = new StyledItem (strings[131]);
    wids[1+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
    // The TextItem's last argument is getText14, the title of the first page in getNames13, not
    // this page's own getText16. Its 4 is a per-item literal, unlike the 151, 352, 722 and other
    // numbers the other TextItems pass.
    wids[1+2] = new TextItem ( strings[214], 4, this.getText14() );
    return wids;
  }

  public String getText18() { return strings[166]; }

  /**
   * A one-element page. The size 1 leaves room for slot 0 only.
   */
  public Widget[] getEntries19() {
    Widget[] wids = new Widget[1];
    wids[0] = new StyledItem (strings[93]);
    return wids;
  }

  public String getText20() { return strings[221]; }

  /**
   * Two leaf titles: getText22 pairs with getEntries23 and getText24 with getEntries25.
   */
  public String[] getNames21() {
    return new String[] { getText22(), getText24() };
  }

  public String getText22() { return strings[102]; }

  /**
   * A heading, then the strings[28] lead-in, then five IndentedItems. getEntries25 has the same
   * layout and shares strings[28], strings[50], strings[863] and strings[864] in the same slots.
   * The two differ only at slots 0, 4 and 6.
   */
  public Widget[] getEntries23() {
    Widget[] wids = new Widget[6+1];
    wids[0] = new StyledItem (strings[892]);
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
   * Same seven-slot layout as getEntries23. Slot 6 here reads strings[553], which also closes
   * getEntries197.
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

  /**
   * Four leaf titles, 28 through 34, each followed by its getEntries method.
   */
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

  /**
   * Unlike getEntries23, this page has no heading, so the strings[28] lead-in sits in slot 0.
   * getEntries33 is identical except at slot 3, which reads strings[634] here and strings[375]
   * there.
   */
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
   * The 5+1 size covers slots 0 to 5. Only slot 3 differs from getEntries31.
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

  /**
   * Two StyledItems from the adjacent indices 450 and 451, with no lead-in and no indented run.
   */
  public Widget[] getEntries35() {
    Widget[] wids = new Widget[2];
    wids[0] = new StyledItem (strings[450]);
    wids[1] = new StyledItem (strings[451]);
    return wids;
  }

  public String getText36() { return strings[566]; }

  /**
   * Two leaf titles, getText38 and getText40, with their pages at 39 and 41.
   */
  public String[] getNames37() {
    return new String[] { getText38(), getText40() };
  }

  public String getText38() { return strings[860]; }

  /**
   * Slot 0 is the heading and slots 1 to 8 are four SelectableItem and CaptionItem pairs. The
   * first pair is written as 1 and 1+1, and each later pair as k+1 and k+2 for k = 2, 4 and 6. The
   * last caption therefore lands in 6+2 = 8, which is why the array size is 8+1.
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
   * Two StyledItems take slots 0 and 1, so the two caption pairs start one slot later than in
   * getEntries39: first at 2 and 3, then at 3+1 = 4 and 3+2 = 5.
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

  /**
   * Five children, each of them a branch: getText44 with getNames45, getText66 with getNames67,
   * getText84 with getNames85, getText94 with getNames95 and getText102 with getNames103.
   */
  public String[] getNames43() {
    return new String[] { getText44(), getText66(), getText84(), getText94(), getText102() };
  }

  public String getText44() { return strings[489]; }

  /**
   * Ten leaf titles, 46 through 64 in steps of two, each with its page at the next odd number.
   */
  public String[] getNames45() {
    return new String[] { getText46(), getText48(), getText50(), getText52(), getText54(), getText56(), getText58(), getText60(), getText62(), getText64() };
  }

  /**
   * getEntries59 also uses this title as its TextItem target, so changing index 8 changes that
   * item too.
   */
  public String getText46() { return strings[8]; }

  /**
   * strings[293] here is also the second IndentedItem in getEntries63, so an edit to that entry
   * shows on both pages.
   */
  public Widget[] getEntries47() {
    Widget[] wids = new Widget[3];
    wids[0] = new StyledItem (strings[128]);
    wids[1] = new IndentedItem ( strings[725] );
    wids[1+1] = new IndentedItem ( strings[293] );
    return wids;
  }

  public String getText48() { return strings[698]; }

  /**
   * The strings[28] lead-in in slot 0, followed by two indented lines from the adjacent indices
   * 659 and 660.
   */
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

  /**
   * A heading, a second StyledItem from strings[168], then four IndentedItems. strings[48] in slot
   * 3 is the same entry that follows strings[50] on many other pages, such as getEntries69 and
   * getEntries101.
   */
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
   * The heading strings[13] is shared with getEntries79. The two caption pairs fill slots 1 to 4,
   * written as 1 and 1+1, then 2+1 and 2+2.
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

  /**
   * The TextItem's last argument is getText46, the first title in getNames45, not this page's
   * getText58. getEntries295 builds its TextItem from the same strings[378] and 151 but points it
   * at its own title.
   */
  public Widget[] getEntries59() {
    Widget[] wids = new Widget[3+1];
    wids[0] = new StyledItem (strings[377]);
    wids[1] = new StyledItem (strings[131]);
    wids[1+1] = new SelectableItem ( strings[33], 0, 3, 0, false );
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

  /**
   * The run ends on a StyledItem, strings[290], rather than an IndentedItem, so its last line gets
   * the heading style.
   */
  public Widget[] getEntries63() {
    Widget[] wids = new Widget[5];
    wids[0] = new StyledItem (strings[291]);
    wids[1] = new StyledItem (strings[289]);
    wids[1+1] = new IndentedItem ( strings[292] );
    wids[1+2] = new IndentedItem ( strings[293] );
    wids[1+3] = new StyledItem (strings[290]);
    return wids;
  }

  public String getText64() { return strings[45]; }

  /**
   * Two StyledItems, then three IndentedItems. strings[127] in the last slot also appears in
   * getEntries99.
   */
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

  /**
   * Eight leaf titles, 68 through 82, each paired with the getEntries method one number higher.
   */
  public String[] getNames67() {
    return new String[] { getText68(), getText70(), getText72(), getText74(), getText76(), getText78(), getText80(), getText82() };
  }

  public String getText68() { return strings[347]; }

  /**
   * The lead-in, then strings[50] and strings[48] as the first two indented lines. getEntries71,
   * getEntries83, getEntries101 and getEntries139 open the same way.
   */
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

  /**
   * Nine slots: a heading, the lead-in, six IndentedItems and a closing StyledItem at 1+7 = 8.
   */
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
   * Thirteen slots in groups. The heading and strings[878] take 0 and 1, and two IndentedItems
   * take 2 and 3. Two captions using 11 and 32 fill 4 to 7, a StyledItem sits at 7+1 = 8, and two
   * captions using 0 and 21 fill 9 to 12. For example, 7+3 = 10 holds the CaptionItem of the first
   * 0 and 21 pair.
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
   * This page has no heading, so the first caption pair starts at slot 0. The pairs sit at 0 and 1
   * and at 2 and 3.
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

  /**
   * The three indented lines read indices 12, 11 and 10, in descending order, under the heading
   * strings[13].
   */
  public Widget[] getEntries79() {
    Widget[] wids = new Widget[4];
    wids[0] = new StyledItem (strings[13]);
    wids[1] = new IndentedItem ( strings[12] );
    wids[1+1] = new IndentedItem ( strings[11] );
    wids[1+2] = new IndentedItem ( strings[10] );
    return wids;
  }

  public String getText80() { return strings[37]; }

  /**
   * A heading from strings[265], followed by two indented lines from its neighbours 266 and 264.
   */
  public Widget[] getEntries81() {
    Widget[] wids = new Widget[3];
    wids[0] = new StyledItem (strings[265]);
    wids[1] = new IndentedItem ( strings[266] );
    wids[1+1] = new IndentedItem ( strings[264] );
    return wids;
  }

  public String getText82() { return strings[145]; }

  /**
   * The lead-in with strings[50] and strings[48], as in getEntries69, then two lines of this
   * page's own.
   */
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

  /**
   * Four leaf titles, 86 through 92.
   */
  public String[] getNames85() {
    return new String[] { getText86(), getText88(), getText90(), getText92() };
  }

  public String getText86() { return strings[855]; }

  /**
   * A single heading, strings[412], and nothing else.
   */
  public Widget[] getEntries87() {
    Widget[] wids = new Widget[1];
    wids[0] = new StyledItem (strings[412]);
    return wids;
  }

  public String getText88() { return strings[793]; }

  /**
   * A heading, the lead-in and strings[50], then four lines from the 574 to 578 range in mixed
   * order.
   */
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

  /**
   * getEntries91 and getEntries93 both put strings[50] and then strings[356] after the lead-in.
   * This page also has a heading, so its run starts one slot later.
   */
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
    // Three leaf titles. getText96 is also the TextItem target in getEntries99.
    return new String[] { getText96(), getText98(), getText100() };
  }

  public String getText96() { return strings[672]; }

  /**
   * Two StyledItems from the adjacent indices 622 and 623.
   */
  public Widget[] getEntries97() {
    Widget[] wids = new Widget[2];
    wids[0] = new StyledItem (strings[622]);
    wids[1] = new StyledItem (strings[623]);
    return wids;
  }

  public String getText98() { return strings[777]; }

  /**
   * Eight slots: a heading, three IndentedItems, the strings[131] block ending in a TextItem, and
   * a closing StyledItem from strings[129]. The TextItem text is strings[132], the same index
   * getText106 returns. Its last argument is getText96, the first title of getNames95.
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

  /**
   * The lead-in with strings[50] and strings[48], then strings[139] and strings[140].
   */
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

  /**
   * Six leaf titles. Each of their pages, getEntries105 through getEntries115, puts strings[108]
   * directly after the strings[28] lead-in.
   */
  public String[] getNames103() {
    return new String[] { getText104(), getText106(), getText108(), getText110(), getText112(), getText114() };
  }

  public String getText104() { return strings[480]; }

  public Widget[] getEntries105() {
    Widget[] wids = new Widget[4+1];
    // A heading and the lead-in, then strings[108] and its two descending neighbours, 107 and 106.
    wids[0] = new StyledItem (strings[109]);
    wids[1] = new StyledItem (strings[28]);
    wids[1+1] = new IndentedItem ( strings[108] );
    wids[1+2] = new IndentedItem ( strings[107] );
    wids[1+3] = new IndentedItem ( strings[106] );
    return wids;
  }

  /**
   * Returns strings[132], which getEntries99 also uses as its TextItem text, so the two change
   * together.
   */
  public String getText106() { return strings[132]; }

  /**
   * No heading here, so strings[28] is at slot 0 and strings[108] at slot 1.
   */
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
   * Ten slots: a heading, the lead-in and five IndentedItems, then the strings[570] block at 1+6
   * to 1+8. That block ends in a TextItem whose last argument is getText104, the first title in
   * getNames103, with 722 as its number.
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

  /**
   * getEntries111 and getEntries113 both follow strings[108] with strings[142]. They differ in
   * their headings and their remaining lines.
   */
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

  /**
   * Reads strings[0], the lowest index in the table.
   */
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

  /**
   * Four leaf titles, 118 through 124.
   */
  public String[] getNames117() {
    return new String[] { getText118(), getText120(), getText122(), getText124() };
  }

  public String getText118() { return strings[792]; }

  /**
   * No heading or lead-in: three IndentedItems come first. Then come a four-argument StyledItem, a
   * seven-argument SelectableItem from strings[524] and a three-argument StyledItem. Both
   * StyledItems pass 17 and strings[526], as getEntries121 and getEntries357 also do.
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

  /**
   * The lead-in, three IndentedItems and a closing three-argument StyledItem with 17 and
   * strings[526].
   */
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
   * Nineteen slots. After the flagged heading, the seven-argument SelectableItem and a StyledItem
   * with two indented lines, slots 5 to 13 alternate between five-argument SelectableItems, each
   * with 17, 8, 5, false, and plain StyledItems. The first of those SelectableItems reads
   * strings[524], the same text as the seven-argument item in slot 1; the others read 750, 746,
   * 759 and 760. Slots 15 to 18 are a closing indented run under strings[755].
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

  /**
   * Opens exactly like getEntries123: a StyledItem with the true flag, then
   * SelectableItem(strings[524], 5, 8, 0, true, true, false). The remaining four slots hold one
   * StyledItem and three IndentedItems.
   */
  public Widget[] getEntries125() {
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

  /**
   * Three children, all branches: getText128 with getNames129, getText140 with getNames141 and
   * getText148 with getNames149.
   */
  public String[] getNames127() {
    return new String[] { getText128(), getText140(), getText148() };
  }

  public String getText128() { return strings[349]; }

  /**
   * Five leaf titles, 130 through 138.
   */
  public String[] getNames129() {
    return new String[] { getText130(), getText132(), getText134(), getText136(), getText138() };
  }

  public String getText130() { return strings[180]; }

  /**
   * A heading and the lead-in, then strings[68] first in the indented run. Several other pages
   * open their runs the same way, such as getEntries133, getEntries135, getEntries137,
   * getEntries143 and getEntries145. strings[64] at the end also closes getEntries31 and
   * getEntries277.
   */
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

  /**
   * getEntries133 and getEntries135 share strings[68] and strings[514] in slots 2 and 3. They
   * differ in the heading and in the last two lines.
   */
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

  /**
   * strings[134] in the last slot also ends getEntries143, getEntries203 and getEntries385.
   */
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

  /**
   * No heading, so strings[28] sits at slot 0. The page ends on a StyledItem from strings[47],
   * beside the 46 to 50 indices used above it.
   */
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
    // Three leaf titles, 142 through 146.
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
   * Two runs: the heading strings[190] with two indented lines, then a StyledItem from
   * strings[186] with four. strings[187] opens both runs, so it appears twice in one array as two
   * separate IndentedItem objects.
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
    // Two leaf titles, 150 and 152.
    return new String[] { getText150(), getText152() };
  }

  public String getText150() { return strings[557]; }

  /**
   * getEntries151 and getEntries153 share their first four slots: strings[28], strings[68],
   * strings[98] and strings[95]. The last two lines here, 277 and 276, also end getEntries173.
   */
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

  /**
   * Nine slots, written 0 to 0+8. The tail reads five indices from the 96 to 101 range in mixed
   * order.
   */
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
    // Three children, all branches: getText156 with getNames157, getText164 with getNames165 and
    // getText168 with getNames169.
    return new String[] { getText156(), getText164(), getText168() };
  }

  public String getText156() { return strings[120]; }

  public String[] getNames157() {
    // Three leaf titles, 158 through 162. strings[427] is an indented line on each of their pages.
    return new String[] { getText158(), getText160(), getText162() };
  }

  public String getText158() { return strings[353]; }

  /**
   * Four IndentedItems and nothing else, with no heading or lead-in. strings[82] in slot 1 also
   * appears in getEntries175 and getEntries307.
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

  /**
   * Two IndentedItems, then two caption pairs using 11 and 32 in slots 2 to 5, then two more
   * IndentedItems. The second pair is written 3+1 and 3+2, so its caption lands in slot 5 and the
   * final line in 5+2 = 7, which is why the size is 7+1.
   */
  public Widget[] getEntries161() {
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

  /**
   * Here strings[427] follows a heading, so it sits at slot 1 rather than slot 0 as in
   * getEntries159 and getEntries161.
   */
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
   * A branch with a single child. getText166 is a leaf whose page is getEntries167.
   */
  public String[] getNames165() {
    return new String[] { getText166() };
  }

  public String getText166() { return strings[121]; }

	/**
	 * In this file each getTextN gives a title, and the method numbered N+1 holds that page's content.
	 * The content is either getNames(N+1), which lists child titles, or getEntries(N+1), which builds
	 * widgets. Renumbering one method means renumbering its partner and every getNames array that
	 * calls it. Every string is read from strings by a fixed index, and an index at or past strings.length
	 * throws ArrayIndexOutOfBoundsException when the method runs. Each getEntries call builds a new
	 * array and new widgets, so a caller can change what it receives without affecting later calls.
	 */
	/**
	 * This page's title is getText166. The last six elements are three
	 * caption and figure pairs, each caption built from strings[33].
	 */
	public Widget[] getEntries167() {
		// From this method on, pages use array initializers. The array length is the element
		// count, so there is no size expression to keep in step with the last slot, and no slot
		// can be left null.
		return new Widget[] { new StyledItem(strings[35]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[31]),
				new IndentedItem(strings[32]),
				new IndentedItem(strings[27]),
				new IndentedItem(strings[26]),
				new IndentedItem(strings[34]),
				new SelectableItem(strings[33], 11, 3, 0, false),
				new CaptionItem(strings[25], 32),
				new SelectableItem(strings[33], 11, 3, 0, false), new CaptionItem(strings[30], 32),
				new SelectableItem(strings[33], 11, 3, 0, false), new CaptionItem(strings[29], 32)
		};
	}

	/**
	 * Title for the branch whose five children getNames169 lists.
	 */
	public String getText168() {
		return strings[687];
	}

	/**
	 * The order of this array is the order of the returned titles. Each one is a leaf page whose
	 * widgets come from the next-numbered getEntries method, from 171 through 179.
	 */
	public String[] getNames169() {
		return new String[] { getText170(), getText172(), getText174(),
				getText176(), getText178() };
	}

	public String getText170() {
		return strings[849];
	}

	/**
	 * The TextItem's last argument is getText170(), this page's own title, so it follows that
	 * title if its index changes. The trailing comma after it is legal in a Java array initializer
	 * and adds no element.
	 */
	public Widget[] getEntries171() {
		// oplab holds strings[28], the same string the other pages pass directly as the lead-in
		// before their IndentedItem runs.
		String oplab = strings[28];
		return new Widget[] {
				new StyledItem(oplab), new IndentedItem(strings[31]),

				new IndentedItem(strings[32]),
				new IndentedItem(strings[278]),
				new IndentedItem(strings[419]),
				new IndentedItem(strings[386]),
				new IndentedItem(strings[387]),
				new IndentedItem(strings[388]),
				new StyledItem(strings[131]),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new TextItem(strings[383], 731, getText170()),
		};
	}

	public String getText172() {
		return strings[165];
	}

	/**
	 * Shares its first four slots, strings[28], [31], [32] and [278], with getEntries171. Its last
	 * two lines, strings[277] and [276], are the same as the end of getEntries151.
	 */
	public Widget[] getEntries173() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[31]), new IndentedItem(strings[32]),
				new IndentedItem(strings[278]),
				new IndentedItem(strings[279]),
				new IndentedItem(strings[277]),
				new IndentedItem(strings[276])
		};
	}

	public String getText174() {
		return strings[775];
	}

	/**
	 * The heading strings[81] and the lead-in, then seven IndentedItems, all from the 80 to 87
	 * range. strings[82] also appears in getEntries159 and getEntries307.
	 */
	public Widget[] getEntries175() {
		return new Widget[] { new StyledItem(strings[81]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[86]),
				new IndentedItem(strings[82]),
				new IndentedItem(strings[84]),
				new IndentedItem(strings[85]),
				new IndentedItem(strings[80]),
				new IndentedItem(strings[87]),
				new IndentedItem(strings[83])
		};
	}

	public String getText176() {
		return strings[469];
	}

	/**
	 * The lead-in with strings[31] and strings[32], as in getEntries171 and getEntries173, then
	 * three lines from the 866 to 868 range.
	 */
	public Widget[] getEntries177() {
		return new Widget[] {
				new StyledItem(strings[28]),
				new IndentedItem(strings[31]),
				new IndentedItem(strings[32]),
				new IndentedItem(strings[867]),
				new IndentedItem(strings[866]),
				new IndentedItem(strings[868])
		};
	}

	public String getText178() {
		return strings[118];
	}

	/**
	 * strings[262] right after strings[50] and strings[263] at the end bracket the indented run,
	 * the same bracket getEntries287 uses. strings[258], [255] and [260] also appear in
	 * getEntries289.
	 */
	public Widget[] getEntries179() {
		return new Widget[] {
				new StyledItem(strings[259]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[262]),
				new IndentedItem(strings[258]),
				new IndentedItem(strings[261]),
				new IndentedItem(strings[255]),
				new IndentedItem(strings[260]),
				new IndentedItem(strings[257]),
				new IndentedItem(strings[256]),
				new IndentedItem(strings[263])
		};
	}

	/**
	 * Title for the branch listed by getNames181.
	 */
	public String getText180() {
		return strings[105];
	}

	/**
	 * Three children, all branches: 182 with getNames183, 198 with getNames199 and 214 with
	 * getNames215.
	 */
	public String[] getNames181() {
		return new String[] { getText182(), getText198(), getText214() };
	}

	public String getText182() {
		return strings[517];
	}

	/**
	 * Seven leaf titles, 184 through 196. getText184 is also the target of both TextItems in
	 * getEntries189.
	 */
	public String[] getNames183() {
		return new String[] { getText184(), getText186(), getText188(),
				getText190(), getText192(), getText194(), getText196() };
	}

	public String getText184() {
		return strings[709];
	}

	/**
	 * Three plain StyledItems, with no lead-in and no indented run.
	 */
	public Widget[] getEntries185() {
		return new Widget[] { new StyledItem(strings[488]),
				new StyledItem(strings[486]),
				new StyledItem(strings[487])
		};
	}

	public String getText186() {
		return strings[446];
	}

	public Widget[] getEntries187() {
		// The layout is a StyledItem with the true flag, then the seven-argument SelectableItem, then
		// plain StyledItems. getEntries189, getEntries191 and getEntries193 open the same way.
		return new Widget[] {
				new StyledItem(strings[625], true),
				new SelectableItem(strings[628], 5, 2, 0, true, true, false),
				new StyledItem(strings[626]),
				new StyledItem(strings[627]) };
	}

	public String getText188() {
		return strings[337];
	}

	/**
	 * Both TextItems take getText184() as their last argument, which is the title of the first
	 * page in getNames183, not this page's getText188(). Their first arguments, strings[769] and
	 * strings[773], are the same strings that getText194() and getText196() return. Changing either
	 * of those indices therefore changes a page title and an item here together.
	 */
	public Widget[] getEntries189() {
		return new Widget[] {
				new StyledItem(strings[770], true),
				new SelectableItem(strings[768], 5, 2, 0, true, true, false),
				new StyledItem(strings[772]),
				new StyledItem(strings[774]),
				new StyledItem(strings[771]),
				new StyledItem(strings[570]),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new TextItem(strings[769], 716, getText184()),
				new StyledItem(strings[129]),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new TextItem(strings[773], 717, getText184()),
				new StyledItem(strings[129]),
		};

	}

	public String getText190() {
		return strings[762];
	}

	public Widget[] getEntries191() {
		// This page shares its opening StyledItem(strings[155], true) with getEntries193. Changing
		// strings[155] changes both pages.
		return new Widget[] { new StyledItem(strings[155], true),
				new SelectableItem(strings[676], 5, 2, 0, true, true, false),
				new StyledItem(strings[677]),
				new StyledItem(strings[675])
		};
	}

	public String getText192() {
		return strings[167];
	}

	/**
	 * Three widgets, the shortest of the pages that open with a flagged StyledItem and a
	 * seven-argument SelectableItem.
	 */
	public Widget[] getEntries193() {
		return new Widget[] { new StyledItem(strings[155], true),
				new SelectableItem(strings[156], 5, 2, 0, true, true, false),
				new StyledItem(strings[154])
		};
	}

	public String getText194() {
		return strings[769];
	}

	public Widget[] getEntries195() {
		// This page is six caption and figure pairs. Each CaptionItem comes directly after a
		// SelectableItem built from strings[33], so keep the pairs together when reordering. Here and in
		// getEntries321 a caption with 0 as its second argument goes with a figure given 21.
		// getEntries167, getEntries251 and getEntries261 pair 11 with 32 instead.
		return new Widget[] {
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[327], 21),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[324], 21),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[326], 21),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[323], 21),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[325], 21),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[322], 21)
		};
	}

	public String getText196() {
		return strings[773];
	}

	/**
	 * The heading strings[554], then a StyledItem from strings[128] as the lead-in in place of
	 * strings[28], as in getEntries47, getEntries99 and getEntries229. The closing strings[553]
	 * also ends getEntries25.
	 */
	public Widget[] getEntries197() {
		return new Widget[] {
				new StyledItem(strings[554]),
				new StyledItem(strings[128]),
				new IndentedItem(strings[247]),
				new IndentedItem(strings[246]),
				new IndentedItem(strings[556]), new IndentedItem(strings[555]),
				new IndentedItem(strings[553]) };
	}

	public String getText198() {
		return strings[241];
	}

	/**
	 * Seven leaf titles, 200 through 212.
	 */
	public String[] getNames199() {
		return new String[] { getText200(), getText202(), getText204(),
				getText206(), getText208(), getText210(), getText212() };
	}

	public String getText200() {
		return strings[491];
	}

	/**
	 * strings[247] and strings[246] open the run here and in getEntries197 and getEntries217.
	 * strings[247] alone also opens getEntries207, getEntries209, getEntries211 and getEntries219.
	 */
	public Widget[] getEntries201() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[247]),
				new IndentedItem(strings[246]),
				new IndentedItem(strings[310]),
				new IndentedItem(strings[309]),
				new IndentedItem(strings[311])
		};
	}

	public String getText202() {
		return strings[564];
	}

	/**
	 * A heading before the lead-in, then strings[68] and strings[134] around two lines from 181
	 * and 182.
	 */
	public Widget[] getEntries203() {
		return new Widget[] { new StyledItem(strings[183]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[68]),
				new IndentedItem(strings[182]),
				new IndentedItem(strings[181]),
				new IndentedItem(strings[134])
		};
	}

	public String getText204() {
		return strings[650];
	}

	public Widget[] getEntries205() {
		// getEntries221 builds the same single StyledItem from strings[22]. The two methods are
		// independent, so editing one does not change the other.
		return new Widget[] { new StyledItem(strings[22]) };
	}

	public String getText206() {
		return strings[306];
	}

	/**
	 * Ends with strings[243] and strings[244], the same pair that ends getEntries217.
	 */
	public Widget[] getEntries207() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[247]),
				new IndentedItem(strings[509]),
				new IndentedItem(strings[508]),
				new IndentedItem(strings[510]),
				new IndentedItem(strings[243]),
				new IndentedItem(strings[244])
		};
	}

	public String getText208() {
		return strings[811];
	}

	/**
	 * getEntries219 matches this page except at slot 0, the heading, and at slot 4, which reads
	 * strings[410] here and strings[594] there.
	 */
	public Widget[] getEntries209() {
		return new Widget[] { new StyledItem(strings[407]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[247]),
				new IndentedItem(strings[409]),
				new IndentedItem(strings[410]),
				new IndentedItem(strings[408]),
				new IndentedItem(strings[406])
		};
	}

	public String getText210() {
		return strings[219];
	}

	/**
	 * strings[174] in slot 3 also appears in getEntries343.
	 */
	public Widget[] getEntries211() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[247]),
				new IndentedItem(strings[689]),
				new IndentedItem(strings[174]),
				new IndentedItem(strings[688])
		};
	}

	public String getText212() {
		return strings[249];
	}

	/**
	 * The lead-in followed by four lines from 110 to 113 in mixed order.
	 */
	public Widget[] getEntries213() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[110]),
				new IndentedItem(strings[113]),
				new IndentedItem(strings[112]),
				new IndentedItem(strings[111])
		};
	}

	public String getText214() {
		return strings[152];
	}

	/**
	 * Three leaf titles, 216 through 220.
	 */
	public String[] getNames215() {
		return new String[] { getText216(), getText218(), getText220() };
	}

	public String getText216() {
		return strings[250];
	}

	/**
	 * The same opening as getEntries201 and the same closing pair as getEntries207.
	 */
	public Widget[] getEntries217() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[247]),
				new IndentedItem(strings[246]),
				new IndentedItem(strings[248]),
				new IndentedItem(strings[245]),
				new IndentedItem(strings[243]),
				new IndentedItem(strings[244])
		};
	}

	public String getText218() {
		return strings[254];
	}

	public Widget[] getEntries219() {
		return new Widget[] { new StyledItem(strings[593]), new StyledItem(strings[28]),
				new IndentedItem(strings[247]),
				new IndentedItem(strings[409]),
				new IndentedItem(strings[594]),
				new IndentedItem(strings[408]),
				new IndentedItem(strings[406])
		};
	}

	public String getText220() {
		return strings[649];
	}

	public Widget[] getEntries221() {
		return new Widget[] { new StyledItem(strings[22]) };
	}

	public String getText222() {
		return strings[444];
	}

	/**
	 * Seven children. Six are branches with getNames lists at 225, 239, 245, 253, 267 and 273;
	 * getText280 is a leaf whose page is getEntries281.
	 */
	public String[] getNames223() {
		return new String[] { getText224(), getText238(), getText244(),
				getText252(), getText266(), getText272(), getText280() };
	}

	public String getText224() {
		return strings[51];
	}

	/**
	 * Six leaf titles, 226 through 236.
	 */
	public String[] getNames225() {
		return new String[] { getText226(), getText228(), getText230(),
				getText232(), getText234(), getText236() };
	}

	public String getText226() {
		return strings[697];
	}

	/**
	 * One StyledItem from strings[20].
	 */
	public Widget[] getEntries227() {
		return new Widget[] { new StyledItem(strings[20]) };
	}

	public String getText228() {
		return strings[658];
	}

	/**
	 * A lead-in from strings[128], then two lines from the adjacent indices 507 and 506, in
	 * descending order.
	 */
	public Widget[] getEntries229() {
		return new Widget[] { new StyledItem(strings[128]),
				new IndentedItem(strings[507]),
				new IndentedItem(strings[506])
		};
	}

	public String getText230() {
		return strings[833];
	}

	/**
	 * getEntries233 matches this page except at slots 3 and 5. Those read strings[341] and [343]
	 * here and strings[635] and [636] there.
	 */
	public Widget[] getEntries231() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[342]),
				new IndentedItem(strings[341]),
				new IndentedItem(strings[340]),
				new IndentedItem(strings[343]),
				new IndentedItem(strings[339])
		};
	}

	public String getText232() {
		return strings[361];
	}

	public Widget[] getEntries233() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[342]),
				new IndentedItem(strings[635]),
				new IndentedItem(strings[340]),
				new IndentedItem(strings[636]),
				new IndentedItem(strings[339])
		};
	}

	public String getText234() {
		return strings[449];
	}

	/**
	 * A heading and the lead-in, then strings[50] and strings[342] as in getEntries231 and
	 * getEntries233, then two lines.
	 */
	public Widget[] getEntries235() {
		return new Widget[] { new StyledItem(strings[637]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[342]),
				new IndentedItem(strings[639]),
				new IndentedItem(strings[638])
		};
	}

	public String getText236() {
		return strings[720];
	}

	/**
	 * strings[522] opens the run instead of strings[50], as it also does in getEntries403.
	 * strings[342] follows, as on the other pages of this group.
	 */
	public Widget[] getEntries237() {
		return new Widget[] {
				new StyledItem(strings[28]),
				new IndentedItem(strings[522]),
				new IndentedItem(strings[342]),
				new IndentedItem(strings[825])
		};
	}

	public String getText238() {
		return strings[421];
	}

	/**
	 * Two leaf titles, 240 and 242.
	 */
	public String[] getNames239() {
		return new String[] { getText240(), getText242() };
	}

	public String getText240() {
		return strings[151];
	}

	/**
	 * strings[50] followed by strings[91] opens the run here and on several other pages, such as
	 * getEntries243, getEntries255 and getEntries415.
	 */
	public Widget[] getEntries241() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[91]),
				new IndentedItem(strings[562])
		};
	}

	public String getText242() {
		return strings[726];
	}

	public Widget[] getEntries243() {
		return new Widget[] { new StyledItem(strings[317]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[91]),
				new IndentedItem(strings[318]),
				new IndentedItem(strings[314]),
				new IndentedItem(strings[316]),
				new IndentedItem(strings[315])
		};
	}

	public String getText244() {
		return strings[893];
	}

	/**
	 * Three leaf titles, 246 through 250.
	 */
	public String[] getNames245() {
		return new String[] { getText246(), getText248(), getText250() };
	}

	public String getText246() {
		return strings[158];
	}

	public Widget[] getEntries247() {
		return new Widget[] { new StyledItem(strings[463]) };
	}

	public String getText248() {
		return strings[579];
	}

	/**
	 * strings[50] followed by strings[282] opens the run, as in getEntries251, getEntries261 and
	 * getEntries371.
	 */
	public Widget[] getEntries249() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[282]),
				new IndentedItem(strings[776])
		};
	}

	public String getText250() {
		return strings[358];
	}

	public Widget[] getEntries251() {
		// Two caption and figure pairs sit between the indented items. The last IndentedItem,
		// strings[653], comes after the second figure.
		return new Widget[] {
				new StyledItem(strings[657]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[282]),
				new IndentedItem(strings[656]),
				new IndentedItem(strings[655]),
				new SelectableItem(strings[33], 11, 3, 0, false),
				new CaptionItem(strings[652], 32),
				new SelectableItem(strings[33], 11, 3, 0, false),
				new CaptionItem(strings[654], 32),
				new IndentedItem(strings[653])
		};
	}

	public String getText252() {
		return strings[882];
	}

	/**
	 * Six leaf titles, 254 through 264.
	 */
	public String[] getNames253() {
		return new String[] { getText254(), getText256(), getText258(),
				getText260(), getText262(), getText264() };
	}

	public String getText254() {
		return strings[443];
	}

	/**
	 * getEntries255, getEntries257 and getEntries259 share strings[50], strings[91] and
	 * strings[481] as their first three indented lines and differ after them.
	 */
	public Widget[] getEntries255() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[91]),
				new IndentedItem(strings[481]),
				new IndentedItem(strings[482])
		};
	}

	public String getText256() {
		return strings[545];
	}

	/**
	 * Two StyledItems come before the lead-in, so the indented run starts at index 3.
	 */
	public Widget[] getEntries257() {
		return new Widget[] {
				new StyledItem(strings[847]),
				new StyledItem(strings[846]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[91]),
				new IndentedItem(strings[481]),
				new IndentedItem(strings[848])
		};
	}

	public String getText258() {
		return strings[202];
	}

	public Widget[] getEntries259() {
		return new Widget[] {
				new StyledItem(strings[547]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[91]),
				new IndentedItem(strings[481]),
				new IndentedItem(strings[548])
		};
	}

	public String getText260() {
		return strings[114];
	}

	/**
	 * Two caption pairs using 11 and 32 close the page after five indented lines. The trailing
	 * comma after the last CaptionItem adds no element.
	 */
	public Widget[] getEntries261() {
		return new Widget[] {
				new StyledItem(strings[286]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[282]),
				new IndentedItem(strings[281]),
				new IndentedItem(strings[285]),
				new IndentedItem(strings[280]),
				new SelectableItem(strings[33], 11, 3, 0, false),
				new CaptionItem(strings[283], 32),
				new SelectableItem(strings[33], 11, 3, 0, false),
				new CaptionItem(strings[284], 32),
		};
	}

	public String getText262() {
		return strings[734];
	}

	/**
	 * The lead-in with strings[31] first, then three lines from the 518 to 520 range.
	 */
	public Widget[] getEntries263() {
		return new Widget[] {
				new StyledItem(strings[28]),
				new IndentedItem(strings[31]),
				new IndentedItem(strings[519]),
				new IndentedItem(strings[518]),
				new IndentedItem(strings[520])
		};
	}

	public String getText264() {
		return strings[496];
	}

	/**
	 * A heading, the lead-in and strings[50], then indices 416, 415 and 414 in descending order.
	 */
	public Widget[] getEntries265() {
		return new Widget[] {
				new StyledItem(strings[417]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[416]),
				new IndentedItem(strings[415]),
				new IndentedItem(strings[414])
		};
	}

	public String getText266() {
		return strings[670];
	}

	/**
	 * Two leaf titles, 268 and 270.
	 */
	public String[] getNames267() {
		return new String[] { getText268(), getText270() };
	}

	public String getText268() {
		return strings[546];
	}

	/**
	 * getEntries269 and getEntries271 both open their runs with strings[40]. Their remaining lines
	 * differ.
	 */
	public Widget[] getEntries269() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[40]),
				new IndentedItem(strings[500]),
				new IndentedItem(strings[499])
		};
	}

	public String getText270() {
		return strings[435];
	}

	public Widget[] getEntries271() {
		return new Widget[] {
				new StyledItem(strings[28]),
				new IndentedItem(strings[40]),
				new IndentedItem(strings[43]),
				new IndentedItem(strings[41]),
				new IndentedItem(strings[42])
		};
	}

	public String getText272() {
		return strings[124];
	}

	/**
	 * Three leaf titles, 274 through 278.
	 */
	public String[] getNames273() {
		return new String[] { getText274(), getText276(), getText278() };
	}

	public String getText274() {
		return strings[666];
	}

	/**
	 * strings[708] opens the run here and in getEntries291.
	 */
	public Widget[] getEntries275() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[708]),
				new IndentedItem(strings[707]),
				new IndentedItem(strings[705]),
				new IndentedItem(strings[706])
		};
	}

	public String getText276() {
		return strings[535];
	}

	/**
	 * Closes with strings[64], the same final line as getEntries31, getEntries131 and
	 * getEntries393.
	 */
	public Widget[] getEntries277() {
		return new Widget[] { new StyledItem(strings[401]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[68]),
				new IndentedItem(strings[404]),
				new IndentedItem(strings[403]),
				new IndentedItem(strings[402]),
				new IndentedItem(strings[64])
		};
	}

	public String getText278() {
		return strings[728];
	}

	/**
	 * strings[192] follows strings[68] here. The same entry appears in getEntries327 and
	 * getEntries329.
	 */
	public Widget[] getEntries279() {
		return new Widget[] { new StyledItem(strings[839]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[68]),
				new IndentedItem(strings[192]),
				new IndentedItem(strings[835]),
				new IndentedItem(strings[836]),
				new IndentedItem(strings[837]),
				new IndentedItem(strings[834]),
				new IndentedItem(strings[838])
		};

	}

	public String getText280() {
		return strings[295];
	}

	/**
	 * A heading, the lead-in, strings[50] and strings[91], then two lines from 598 and 599.
	 */
	public Widget[] getEntries281() {
		return new Widget[] { new StyledItem(strings[597]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[91]),
				new IndentedItem(strings[598]),
				new IndentedItem(strings[599])

		};
	}

	public String getText282() {
		return strings[678];
	}

	/**
	 * Two children, both branches: 284 with getNames285 and 292 with getNames293.
	 */
	public String[] getNames283() {
		return new String[] { getText284(), getText292() };
	}

	public String getText284() {
		return strings[173];
	}

	/**
	 * Three leaf titles, 286 through 290.
	 */
	public String[] getNames285() {
		return new String[] { getText286(), getText288(), getText290() };
	}

	public String getText286() {
		return strings[624];
	}

	/**
	 * Three StyledItems come before the lead-in. strings[459] in slot 2 is shared with
	 * getEntries289, where it sits at slot 1.
	 */
	public Widget[] getEntries287() {
		return new Widget[] { new StyledItem(strings[455]),
				new StyledItem(strings[454]),
				new StyledItem(strings[459]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[262]),
				new IndentedItem(strings[452]),
				new IndentedItem(strings[458]),
				new IndentedItem(strings[453]),
				new IndentedItem(strings[460]),
				new IndentedItem(strings[457]),
				new IndentedItem(strings[456]),
				new IndentedItem(strings[263])
		};
	}

	public String getText288() {
		return strings[294];
	}

	/**
	 * Two StyledItems, then the lead-in. The run shares strings[50], [262], [258], [255] and [260]
	 * with getEntries179, and strings[458] with getEntries287.
	 */
	public Widget[] getEntries289() {
		return new Widget[] { new StyledItem(strings[613]),
				new StyledItem(strings[459]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[50]),
				new IndentedItem(strings[262]),
				new IndentedItem(strings[258]),
				new IndentedItem(strings[458]),
				new IndentedItem(strings[255]),
				new IndentedItem(strings[260]),
				new IndentedItem(strings[614]),
				new IndentedItem(strings[615]),
				new IndentedItem(strings[612])
		};
	}

	public String getText290() {
		return strings[122];
	}

	/**
	 * Ends on a StyledItem, strings[780], after two indented lines.
	 */
	public Widget[] getEntries291() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[708]),
				new IndentedItem(strings[781]),
				new StyledItem(strings[780])
		};
	}

	public String getText292() {
		return strings[137];
	}

	/**
	 * Three leaf titles, 294 through 298.
	 */
	public String[] getNames293() {
		return new String[] { getText294(), getText296(), getText298() };
	}

	public String getText294() {
		return strings[462];
	}

	/**
	 * As in getEntries171, the TextItem's last argument is this page's own title, getText294(),
	 * not a separate string.
	 */
	public Widget[] getEntries295() {
		return new Widget[] { new StyledItem(strings[800]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[2]),
				new IndentedItem(strings[799]),
				new IndentedItem(strings[798]),
				new StyledItem(strings[131]),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new TextItem(strings[378], 151, getText294()),
		};
	}

	public String getText296() {
		return strings[843];
	}

	/**
	 * The heading strings[4] and no strings[28] lead-in. getEntries299 starts with the same
	 * strings[2] and strings[6] lines.
	 */
	public Widget[] getEntries297() {
		return new Widget[] { new StyledItem(strings[4]),
				new IndentedItem(strings[2]),
				new IndentedItem(strings[6]),
				new IndentedItem(strings[3]),
				new IndentedItem(strings[5])
		};
	}

	public String getText298() {
		return strings[212];
	}

	public Widget[] getEntries299() {
		// Unlike most pages here, this list has no StyledItem lead-in, so the first widget is the
		// indented strings[2].
		return new Widget[] { new IndentedItem(strings[2]),
				new IndentedItem(strings[6]),
				new IndentedItem(strings[351]),
				new IndentedItem(strings[352]),
				new IndentedItem(strings[350])
		};
	}

	public String getText300() {
		return strings[117];
	}

	/**
	 * Two children. getText302 is a branch with getNames303, and getText308 is a leaf with
	 * getEntries309.
	 */
	public String[] getNames301() {
		return new String[] { getText302(), getText308() };
	}

	public String getText302() {
		return strings[763];
	}

	/**
	 * Two leaf titles, 304 and 306.
	 */
	public String[] getNames303() {
		return new String[] { getText304(), getText306() };
	}

	public String getText304() {
		return strings[461];
	}

	/**
	 * A heading and the lead-in, then five lines from the 230 to 235 range in mixed order.
	 */
	public Widget[] getEntries305() {
		return new Widget[] {
				new StyledItem(strings[232]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[231]),
				new IndentedItem(strings[235]),
				new IndentedItem(strings[230]),
				new IndentedItem(strings[234]),
				new IndentedItem(strings[233])
		};
	}

	public String getText306() {
		return strings[717];
	}

	/**
	 * strings[82] in slot 2 is the same entry used in getEntries159 and getEntries175.
	 */
	public Widget[] getEntries307() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[819]),
				new IndentedItem(strings[82]),
				new IndentedItem(strings[817]),
				new IndentedItem(strings[818])
		};
	}

	public String getText308() {
		return strings[679];
	}

	/**
	 * A heading, the lead-in with strings[31], then three lines from the 682 to 684 range.
	 */
	public Widget[] getEntries309() {
		return new Widget[] { new StyledItem(strings[681]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[31]),
				new IndentedItem(strings[683]),
				new IndentedItem(strings[684]),
				new IndentedItem(strings[682])
		};
	}

	public String getText310() {
		return strings[710];
	}

	/**
	 * Three leaf titles, 312 through 316. Each of their pages has strings[162] as its first
	 * indented line.
	 */
	public String[] getNames311() {
		return new String[] { getText312(), getText314(), getText316() };
	}

	public String getText312() {
		return strings[160];
	}

	public Widget[] getEntries313() {
		return new Widget[] { new StyledItem(strings[164]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[162]),
				new IndentedItem(strings[161]),
				new IndentedItem(strings[163])

		};
	}

	public String getText314() {
		return strings[434];
	}

	/**
	 * getEntries315 and getEntries317 share strings[162] and strings[333] and differ after them.
	 */
	public Widget[] getEntries315() {
		return new Widget[] {
				new StyledItem(strings[28]),
				new IndentedItem(strings[162]),
				new IndentedItem(strings[333]),
				new IndentedItem(strings[334]),
				new IndentedItem(strings[332]),
				new IndentedItem(strings[335])
		};
	}

	public String getText316() {
		return strings[104];
	}

	public Widget[] getEntries317() {
		return new Widget[] {
				new StyledItem(strings[28]),
				new IndentedItem(strings[162]),
				new IndentedItem(strings[333]),
				new IndentedItem(strings[712]),
				new IndentedItem(strings[711])
		};
	}

	public String getText318() {
		return strings[209];
	}

	/**
	 * Five children. getText320 is a leaf with getEntries321; the other four are branches with
	 * getNames lists at 323, 331, 339 and 347.
	 */
	public String[] getNames319() {
		return new String[] { getText320(), getText322(), getText330(),
				getText338(), getText346() };
	}

	public String getText320() {
		return strings[14];
	}

	/**
	 * Two StyledItems, then two caption pairs using 0 and 21. There is no indented run.
	 */
	public Widget[] getEntries321() {
		return new Widget[] {
				new StyledItem(strings[581]),
				new StyledItem(strings[582]),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[583], 21),
				new SelectableItem(strings[33], 0, 3, 0, false),
				new CaptionItem(strings[580], 21)
		};
	}

	public String getText322() {
		return strings[203];
	}

	/**
	 * Three leaf titles, 324 through 328. Each of their pages opens its run with strings[55].
	 */
	public String[] getNames323() {
		return new String[] { getText324(), getText326(), getText328() };
	}

	public String getText324() {
		return strings[617];
	}

	public Widget[] getEntries325() {
		// The StyledItem built from strings[56] ends the first indented run. The four IndentedItems
		// after it follow strings[56] rather than strings[28].
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[55]),
				new IndentedItem(strings[60]),
				new IndentedItem(strings[61]),
				new StyledItem(strings[56]),
				new IndentedItem(strings[54]),
				new IndentedItem(strings[59]),
				new IndentedItem(strings[58]),
				new IndentedItem(strings[57])
		};
	}

	public String getText326() {
		return strings[869];
	}

	/**
	 * The shortest page of this group. getEntries329 has the same three widgets after its heading,
	 * plus strings[345].
	 */
	public Widget[] getEntries327() {
		return new Widget[] { new StyledItem(strings[28]),
				new IndentedItem(strings[55]),
				new IndentedItem(strings[192])
		};
	}

	public String getText328() {
		return strings[854];
	}

	public Widget[] getEntries329() {
		return new Widget[] {
				new StyledItem(strings[346]),
				new StyledItem(strings[28]),
				new IndentedItem(strings[55]),
				new IndentedItem(strings[192]),
				new IndentedItem(strings[345])
		};
	}

	public String getText330() {
		return strings[301];
	}

	/**
	 * Three leaf titles, 332 through 336.
	 */
	public String[] getNames331() {
		return new String[] { getText332(), getText334(), getText336() };
	}

	public String getText332() {
		return strings[719];
	}

	public Widget[] getEntries333() {
		// This page opens with the three-argument StyledItem, followed by a ImageStrip over
		// exactly two strings, in the order strings[432] then strings[431]. The usual strings[28] run comes
		// after strings[129].
		return new Widget[] { new StyledItem(strings[433], 0, ""),
				new ImageStrip(new String[] { strings[432], strings[431] }, 0, false),
				new StyledItem(strings[129]), new StyledItem(strings[28]),
				new IndentedItem(strings[55]), new IndentedItem(strings[430]),
				new IndentedItem(strings[429]) };
	}

	public String getText334() {
		return strings[328];
	}

	/**
	 * getEntries335 and getEntries337 both use strings[783] as their second StyledItem and have no
	 * strings[28] lead-in.
	 */
	public Widget[] getEntries335() {
		return new Widget[] {
				new StyledItem(strings[790]),
				new StyledItem(strings[783]),
				new IndentedItem(strings[791]),
				new IndentedItem(strings[789])
		};
	}

	public String getText336() {
		return strings[398];
	}


    /**
     * Same shape as getEntries335, with three indented lines instead of two. The trailing comma
     * adds no element.
     */
    public Widget[] getEntries337() {
        return new Widget[] {
                new StyledItem(strings[785]),
                new StyledItem(strings[783]),
                new IndentedItem(strings[786]),
                new IndentedItem(strings[784]),
                new IndentedItem(strings[787]),
        };
    }

    public String getText338() {
        return strings[651];
    }

    /**
     * Three leaf titles, 340 through 344.
     */
    public String[] getNames339() {
        return new String[] {
                getText340(),
                getText342(),
                getText344(),
        };
    }

    public String getText340() {
        return strings[367];
    }

    /**
     * Two StyledItems from 17 and 18, then three lines from 16, 19 and 15.
     */
    public Widget[] getEntries341() {
        return new Widget[] {
                new StyledItem(strings[17]),
                new StyledItem(strings[18]),
                new IndentedItem(strings[16]),
                new IndentedItem(strings[19]),
                new IndentedItem(strings[15]),
        };
    }

    public String getText342() {
        return strings[319];
    }

    /**
     * getEntries343 and getEntries345 share strings[28], [55] and [176] at the start. strings[663]
     * in getEntries345 also appears in getEntries411.
     */
    public Widget[] getEntries343() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[55]),
                new IndentedItem(strings[176]),
                new IndentedItem(strings[174]),
                new IndentedItem(strings[175]),
        };
    }

    public String getText344() {
        return strings[888];
    }

    public Widget[] getEntries345() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[55]),
                new IndentedItem(strings[176]),
                new IndentedItem(strings[850]),
                new IndentedItem(strings[663]),
                new IndentedItem(strings[851]),
                new IndentedItem(strings[853]),
                new IndentedItem(strings[852]),
        };
    }

    public String getText346() {
        return strings[179];
    }

    /**
     * A branch with one child, getText348, whose page is getEntries349.
     */
    public String[] getNames347() {
        return new String[] {
                getText348(),
        };
    }

    public String getText348() {
        return strings[827];
    }

    /**
     * strings[262] sits second in the indented run here, rather than directly after strings[50] as
     * in getEntries179.
     */
    public Widget[] getEntries349() {
        return new Widget[] {
                new StyledItem(strings[274]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[273]),
                new IndentedItem(strings[262]),
                new IndentedItem(strings[272]),
                new IndentedItem(strings[270]),
                new IndentedItem(strings[271]),
        };
    }

    public String getText350() {
        return strings[845];
    }

    /**
     * Three children, all branches: 352, 358 and 364, with getNames lists at 353, 359 and 365.
     */
    public String[] getNames351() {
        return new String[] {
                getText352(),
                getText358(),
                getText364(),
        };
    }

    public String getText352() {
        return strings[686];
    }

    /**
     * Two leaf titles, 354 and 356.
     */
    public String[] getNames353() {
        return new String[] {
                getText354(),
                getText356(),
        };
    }

    public String getText354() {
        return strings[516];
    }

    /**
     * Two StyledItems from the adjacent indices 194 and 193.
     */
    public Widget[] getEntries355() {
        return new Widget[] {
                new StyledItem(strings[194]),
                new StyledItem(strings[193]),
        };
    }

    public String getText356() {
        return strings[470];
    }

    /**
     * The middle StyledItem passes 17 and strings[526], the same trailing arguments as in
     * getEntries119 and getEntries121.
     */
    public Widget[] getEntries357() {
        return new Widget[] {
                new IndentedItem(strings[537]),
                new StyledItem(strings[538], 17, strings[526]),
                new IndentedItem(strings[536]),
        };
    }

    public String getText358() {
        return strings[484];
    }

    /**
     * Two leaf titles, 360 and 362.
     */
    public String[] getNames359() {
        return new String[] {
                getText360(),
                getText362(),
        };
    }

    public String getText360() {
        return strings[302];
    }

    /**
     * A single StyledItem from strings[7].
     */
    public Widget[] getEntries361() {
        return new Widget[] {
                new StyledItem(strings[7]),
        };
    }

    public String getText362() {
        return strings[52];
    }

    /**
     * The lead-in, strings[50] and strings[91], then two lines from 92 and 90.
     */
    public Widget[] getEntries363() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[50]),
                new IndentedItem(strings[91]),
                new IndentedItem(strings[92]),
                new IndentedItem(strings[90]),
        };
    }

    public String getText364() {
        return strings[483];
    }

    /**
     * Three leaf titles, 366 through 370. getText366 is also the target of the TextItem in
     * getEntries369.
     */
    public String[] getNames365() {
        return new String[] {
                getText366(),
                getText368(),
                getText370(),
        };
    }

    public String getText366() {
        return strings[534];
    }

    /**
     * A heading and the lead-in, then six lines from the 224 to 229 range. getEntries369 reuses
     * strings[229] and strings[227] as its first two lines.
     */
    public Widget[] getEntries367() {
        return new Widget[] {
                new StyledItem(strings[223]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[229]),
                new IndentedItem(strings[227]),
                new IndentedItem(strings[225]),
                new IndentedItem(strings[224]),
                new IndentedItem(strings[228]),
                new IndentedItem(strings[226]),
        };
    }

    public String getText368() {
        return strings[497];
    }

    /**
     * No lead-in after the heading. The TextItem reuses strings[383] and 731 from getEntries171
     * but points at getText366, the first title of getNames365, not this page's getText368. The
     * indented strings[386], [387] and [388] are also shared with getEntries171.
     */
    public Widget[] getEntries369() {
        return new Widget[] {
                new StyledItem(strings[385]),
                new IndentedItem(strings[229]),
                new IndentedItem(strings[227]),
                new IndentedItem(strings[384]),
                new IndentedItem(strings[389]),
                new IndentedItem(strings[386]),
                new IndentedItem(strings[387]),
                new IndentedItem(strings[388]),
                new StyledItem(strings[131]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new TextItem(strings[383], 731, getText366()),
        };
    }

    public String getText370() {
        return strings[797];
    }

    /**
     * strings[339] closes this page, as it closes getEntries231, getEntries233 and getEntries377.
     */
    public Widget[] getEntries371() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[50]),
                new IndentedItem(strings[282]),
                new IndentedItem(strings[801]),
                new IndentedItem(strings[803]),
                new IndentedItem(strings[802]),
                new IndentedItem(strings[339]),
        };
    }

    public String getText372() {
        return strings[125];
    }

    /**
     * Six children. 374, 382 and 390 are branches with getNames lists; 388, 396 and 398 are leaves
     * with getEntries pages. Whether a child is a branch or a leaf depends on which method exists
     * at N+1, not on its position in the list.
     */
    public String[] getNames373() {
        return new String[] {
                getText374(),
                getText382(),
                getText388(),
                getText390(),
                getText396(),
                getText398(),
        };
    }

    public String getText374() {
        return strings[531];
    }

    /**
     * Three leaf titles, 376 through 380. Each of their pages opens its run with strings[74] and
     * then strings[73].
     */
    public String[] getNames375() {
        return new String[] {
                getText376(),
                getText378(),
                getText380(),
        };
    }

    public String getText376() {
        return strings[742];
    }

    /**
     * A heading, the lead-in, strings[74] and strings[73], then four lines ending with
     * strings[339].
     */
    public Widget[] getEntries377() {
        return new Widget[] {
                new StyledItem(strings[733]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[73]),
                new IndentedItem(strings[732]),
                new IndentedItem(strings[731]),
                new IndentedItem(strings[730]),
                new IndentedItem(strings[339]),
        };
    }

    public String getText378() {
        return strings[288];
    }

    public Widget[] getEntries379() {
        return new Widget[] {
                new StyledItem(strings[331]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[73]),
                new IndentedItem(strings[329]),
                new IndentedItem(strings[330]),
        };
    }

    public String getText380() {
        return strings[498];
    }

    public Widget[] getEntries381() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[73]),
                new IndentedItem(strings[72]),
                new IndentedItem(strings[75]),
        };
    }

    public String getText382() {
        return strings[464];
    }

    /**
     * Two leaf titles, 384 and 386, whose pages share strings[74] and strings[135].
     */
    public String[] getNames383() {
        return new String[] {
                getText384(),
                getText386(),
        };
    }

    public String getText384() {
        return strings[320];
    }

    /**
     * Ends with strings[134], like getEntries137 and getEntries143.
     */
    public Widget[] getEntries385() {
        return new Widget[] {
                new StyledItem(strings[133]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[135]),
                new IndentedItem(strings[136]),
                new IndentedItem(strings[134]),
        };
    }

    public String getText386() {
        return strings[157];
    }

    public Widget[] getEntries387() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[135]),
                new IndentedItem(strings[703]),
                new IndentedItem(strings[704]),
                new IndentedItem(strings[701]),
                new IndentedItem(strings[702]),
        };
    }

    public String getText388() {
        return strings[211];
    }

    /**
     * A heading, the lead-in and strings[74], then three lines from the 558 to 561 range.
     */
    public Widget[] getEntries389() {
        return new Widget[] {
                new StyledItem(strings[560]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[559]),
                new IndentedItem(strings[558]),
                new IndentedItem(strings[561]),
        };
    }

    public String getText390() {
        return strings[269];
    }

    /**
     * Two leaf titles, 392 and 394, whose pages share strings[74] and strings[79].
     */
    public String[] getNames391() {
        return new String[] {
                getText392(),
                getText394(),
        };
    }

    public String getText392() {
        return strings[103];
    }

    /**
     * Ends with strings[64]. getEntries395 is the shorter page of the pair and has no heading.
     */
    public Widget[] getEntries393() {
        return new Widget[] {
                new StyledItem(strings[78]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[79]),
                new IndentedItem(strings[77]),
                new IndentedItem(strings[76]),
                new IndentedItem(strings[64]),
        };
    }

    public String getText394() {
        return strings[53];
    }

    public Widget[] getEntries395() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[79]),
                new IndentedItem(strings[138]),
        };
    }

    public String getText396() {
        return strings[360];
    }

    /**
     * A heading, the lead-in and strings[74], then three lines from the 618 to 621 range.
     */
    public Widget[] getEntries397() {
        return new Widget[] {
                new StyledItem(strings[619]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[621]),
                new IndentedItem(strings[620]),
                new IndentedItem(strings[618]),
        };
    }

    public String getText398() {
        return strings[338];
    }

    /**
     * The lead-in and strings[74], then five lines from the 629 to 633 range in mixed order.
     */
    public Widget[] getEntries399() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[631]),
                new IndentedItem(strings[630]),
                new IndentedItem(strings[633]),
                new IndentedItem(strings[632]),
                new IndentedItem(strings[629]),
        };
    }

    public String getText400() {
        return strings[695];
    }

    /**
     * Six children. getText402 is a leaf with getEntries403; the other five are branches with
     * getNames lists at 405, 421, 427, 433 and 437.
     */
    public String[] getNames401() {
        return new String[] {
                getText402(),
                getText404(),
                getText420(),
                getText426(),
                getText432(),
                getText436(),
        };
    }

    public String getText402() {
        return strings[673];
    }

    /**
     * The run opens with strings[522] and strings[91], just as getEntries237 opens with
     * strings[522].
     */
    public Widget[] getEntries403() {
        return new Widget[] {
                new StyledItem(strings[521]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[522]),
                new IndentedItem(strings[91]),
                new IndentedItem(strings[523]),
        };
    }

    public String getText404() {
        return strings[344];
    }

    /**
     * Seven leaf titles, 406 through 418.
     */
    public String[] getNames405() {
        return new String[] {
                getText406(),
                getText408(),
                getText410(),
                getText412(),
                getText414(),
                getText416(),
                getText418(),
        };
    }

    public String getText406() {
        return strings[94];
    }

    /**
     * Three StyledItems from the consecutive indices 199, 200 and 201.
     */
    public Widget[] getEntries407() {
        return new Widget[] {
                new StyledItem(strings[199]),
                new StyledItem(strings[200]),
                new StyledItem(strings[201]),
        };
    }

    public String getText408() {
        return strings[36];
    }

    /**
     * strings[74] followed by strings[439] opens the run here and in getEntries411, getEntries413
     * and getEntries419.
     */
    public Widget[] getEntries409() {
        return new Widget[] {
                new StyledItem(strings[609]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[439]),
                new IndentedItem(strings[608]),
                new IndentedItem(strings[606]),
                new IndentedItem(strings[605]),
                new IndentedItem(strings[607]),
        };
    }

    public String getText410() {
        return strings[812];
    }

    public Widget[] getEntries411() {
        return new Widget[] {
                new StyledItem(strings[662]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[439]),
                new IndentedItem(strings[664]),
                new IndentedItem(strings[663]),
                new IndentedItem(strings[661]),
        };
    }

    public String getText412() {
        return strings[308];
    }

    public Widget[] getEntries413() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[439]),
                new IndentedItem(strings[794]),
                new IndentedItem(strings[795]),
                new IndentedItem(strings[796]),
        };
    }

    public String getText414() {
        return strings[844];
    }

    /**
     * getEntries415 and getEntries417 both open with strings[50] and strings[91]. getEntries417
     * ends with strings[571] and strings[569], the same pair getEntries435 uses.
     */
    public Widget[] getEntries415() {
        return new Widget[] {
                new StyledItem(strings[813]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[50]),
                new IndentedItem(strings[91]),
                new IndentedItem(strings[814]),
                new IndentedItem(strings[815]),
        };
    }

    public String getText416() {
        return strings[840];
    }

    public Widget[] getEntries417() {
        return new Widget[] {
                new StyledItem(strings[870]),
                new StyledItem(strings[872]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[50]),
                new IndentedItem(strings[91]),
                new IndentedItem(strings[871]),
                new IndentedItem(strings[571]),
                new IndentedItem(strings[569]),
        };
    }

    public String getText418() {
        return strings[313];
    }

    /**
     * A heading, the lead-in, strings[74] and strings[439], then lines from 440, 442, 441 and 438.
     */
    public Widget[] getEntries419() {
        return new Widget[] {
                new StyledItem(strings[437]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[439]),
                new IndentedItem(strings[440]),
                new IndentedItem(strings[442]),
                new IndentedItem(strings[441]),
                new IndentedItem(strings[438]),
        };
    }

    public String getText420() {
        return strings[38];
    }

    /**
     * Two leaf titles, 422 and 424.
     */
    public String[] getNames421() {
        return new String[] {
                getText422(),
                getText424(),
        };
    }

    public String getText422() {
        return strings[115];
    }

    /**
     * strings[299] at the end also closes getEntries113.
     */
    public Widget[] getEntries423() {
        return new Widget[] {
                new StyledItem(strings[298]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[74]),
                new IndentedItem(strings[297]),
                new IndentedItem(strings[296]),
                new IndentedItem(strings[300]),
                new IndentedItem(strings[299]),
        };
    }

    public String getText424() {
        return strings[779];
    }

    /**
     * The heading strings[821] with no lead-in, then three lines from the 822 to 824 range.
     */
    public Widget[] getEntries425() {
        return new Widget[] {
                new StyledItem(strings[821]),
                new IndentedItem(strings[823]),
                new IndentedItem(strings[822]),
                new IndentedItem(strings[824]),
        };
    }

    public String getText426() {
        return strings[743];
    }

    /**
     * Two leaf titles, 428 and 430.
     */
    public String[] getNames427() {
        return new String[] {
                getText428(),
                getText430(),
        };
    }

    public String getText428() {
        return strings[220];
    }

    /**
     * Two StyledItems and four caption pairs using 0 and 21, then the strings[570] block. Its
     * TextItem points at getText428, this page's own title, with 84 as its number.
     */
    public Widget[] getEntries429() {
        return new Widget[] {
                new StyledItem(strings[740]),
                new StyledItem(strings[739]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[741], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[737], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[738], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[736], 21),
                new StyledItem(strings[570]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new TextItem(strings[735], 84, getText428()),
        };
    }

    public String getText430() {
        return strings[23];
    }

    /**
     * Two StyledItems, then three lines from the 391 to 393 range. strings[393] also appears in
     * getEntries467.
     */
    public Widget[] getEntries431() {
        return new Widget[] {
                new StyledItem(strings[390]),
                new StyledItem(strings[394]),
                new IndentedItem(strings[393]),
                new IndentedItem(strings[392]),
                new IndentedItem(strings[391]),
        };
    }

    public String getText432() {
        return strings[159];
    }

    /**
     * A branch with one child, getText434, whose page is getEntries435.
     */
    public String[] getNames433() {
        return new String[] {
                getText434(),
        };
    }

    public String getText434() {
        return strings[39];
    }

    /**
     * After the indented run, the strings[570] block ends in a TextItem whose last argument is
     * this page's own title, getText434, with 1526 as its number.
     */
    public Widget[] getEntries435() {
        return new Widget[] {
                new StyledItem(strings[568]),
                new StyledItem(strings[28]),
                new IndentedItem(strings[50]),
                new IndentedItem(strings[91]),
                new IndentedItem(strings[573]),
                new IndentedItem(strings[571]),
                new IndentedItem(strings[569]),
                new StyledItem(strings[570]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new TextItem(strings[572], 1526, getText434()),
        };
    }

    public String getText436() {
        return strings[89];
    }

    /**
     * Three leaf titles, 438 through 442.
     */
    public String[] getNames437() {
        return new String[] {
                getText438(),
                getText440(),
                getText442(),
        };
    }

    public String getText438() {
        return strings[842];
    }

    /**
     * The shortest run in this group: the lead-in, strings[50] and one more line.
     */
    public Widget[] getEntries439() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[50]),
                new IndentedItem(strings[238]),
        };
    }

    public String getText440() {
        return strings[397];
    }

    public Widget[] getEntries441() {
        return new Widget[] {
                new StyledItem(strings[28]),
                new IndentedItem(strings[50]),
                new IndentedItem(strings[69]),
                new IndentedItem(strings[70]),
        };
    }

    public String getText442() {
        return strings[716];
    }

    /**
     * Three StyledItems, three IndentedItems under the third of them, and a closing StyledItem.
     */
    public Widget[] getEntries443() {
        return new Widget[] {
                new StyledItem(strings[479]),
                new StyledItem(strings[475]),
                new StyledItem(strings[478]),
                new IndentedItem(strings[477]),
                new IndentedItem(strings[474]),
                new IndentedItem(strings[473]),
                new StyledItem(strings[476]),
        };
    }

    public String getText444() {
        return strings[1];
    }

    /**
     * Five children. 446, 464 and 478 are branches with getNames lists; 490 and 492 are leaves
     * with getEntries pages.
     */
    public String[] getNames445() {
        return new String[] {
                getText446(),
                getText464(),
                getText478(),
                getText490(),
                getText492(),
        };
    }

    public String getText446() {
        return strings[204];
    }

    /**
     * Eight leaf titles, 448 through 462. Six of their eight pages are a single StyledItem.
     */
    public String[] getNames447() {
        return new String[] {
                getText448(),
                getText450(),
                getText452(),
                getText454(),
                getText456(),
                getText458(),
                getText460(),
                getText462(),
        };
    }

    public String getText448() {
        return strings[533];
    }

    /**
     * One StyledItem from strings[830].
     */
    public Widget[] getEntries449() {
        return new Widget[] {
                new StyledItem(strings[830]),
        };
    }

    public String getText450() {
        return strings[312];
    }

    /**
     * A heading, then four caption pairs using 0 and 21.
     */
    public Widget[] getEntries451() {
        return new Widget[] {
                new StyledItem(strings[504]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[503], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[501], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[502], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[505], 21),
        };
    }

    public String getText452() {
        return strings[810];
    }

    public Widget[] getEntries453() {
        return new Widget[] {
                new StyledItem(strings[304]),
        };
    }

    public String getText454() {
        return strings[829];
    }

    public Widget[] getEntries455() {
        return new Widget[] {
                new StyledItem(strings[567]),
        };
    }

    public String getText456() {
        return strings[287];
    }

    public Widget[] getEntries457() {
        return new Widget[] {
                new StyledItem(strings[153]),
        };
    }

    public String getText458() {
        return strings[826];
    }

    /**
     * Builds the same single StyledItem from strings[567] as getEntries455. Each call still
     * creates its own widget.
     */
    public Widget[] getEntries459() {
        return new Widget[] {
                new StyledItem(strings[567]),
        };
    }

    public String getText460() {
        return strings[307];
    }

    /**
     * The heading strings[206], then three caption pairs. getEntries475, getEntries481,
     * getEntries483 and getEntries485 use the same heading, with captions 216, 218 and 217
     * instead.
     */
    public Widget[] getEntries461() {
        return new Widget[] {
                new StyledItem(strings[206]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[208], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[207], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[205], 21),
        };
    }

    public String getText462() {
        return strings[222];
    }

    public Widget[] getEntries463() {
        return new Widget[] {
                new StyledItem(strings[715]),
        };
    }

    public String getText464() {
        return strings[413];
    }

    /**
     * Six leaf titles, 466 through 476. getText466 is also the TextItem target in getEntries477.
     */
    public String[] getNames465() {
        return new String[] {
                getText466(),
                getText468(),
                getText470(),
                getText472(),
                getText474(),
                getText476(),
        };
    }

    public String getText466() {
        return strings[820];
    }

    /**
     * strings[393] in slot 2 also appears in getEntries431.
     */
    public Widget[] getEntries467() {
        return new Widget[] {
                new StyledItem(strings[492]),
                new StyledItem(strings[494]),
                new IndentedItem(strings[393]),
                new IndentedItem(strings[495]),
                new IndentedItem(strings[493]),
        };
    }

    public String getText468() {
        return strings[552];
    }

    public Widget[] getEntries469() {
        return new Widget[] {
                new StyledItem(strings[149]),
                new StyledItem(strings[150]),
        };
    }

    public String getText470() {
        return strings[275];
    }

    /**
     * Two StyledItems from the adjacent indices 467 and 468.
     */
    public Widget[] getEntries471() {
        return new Widget[] {
                new StyledItem(strings[467]),
                new StyledItem(strings[468]),
        };
    }

    public String getText472() {
        return strings[210];
    }

    public Widget[] getEntries473() {
        return new Widget[] {
                new StyledItem(strings[365]),
        };
    }

    public String getText474() {
        return strings[465];
    }

    /**
     * getEntries481, getEntries483 and getEntries485 build the same seven widgets from the same
     * indices. Each is a separate method, so editing one leaves the others as they are.
     */
    public Widget[] getEntries475() {
        return new Widget[] {
                new StyledItem(strings[206]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[216], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[218], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[217], 21),
        };
    }

    public String getText476() {
        return strings[411];
    }

    /**
     * The TextItem points at getText466, the first title of getNames465, rather than at this
     * page's getText476, with 152 as its number.
     */
    public Widget[] getEntries477() {
        return new Widget[] {
                new StyledItem(strings[239]),
                new StyledItem(strings[131]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new TextItem(strings[240], 152, getText466()),
        };
    }

    public String getText478() {
        return strings[237];
    }

    /**
     * Five leaf titles, 480 through 488.
     */
    public String[] getNames479() {
        return new String[] {
                getText480(),
                getText482(),
                getText484(),
                getText486(),
                getText488(),
        };
    }

    public String getText480() {
        return strings[268];
    }

    public Widget[] getEntries481() {
        return new Widget[] {
                new StyledItem(strings[206]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[216], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[218], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[217], 21),
        };
    }

    public String getText482() {
        return strings[357];
    }

    public Widget[] getEntries483() {
        return new Widget[] {
                new StyledItem(strings[206]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[216], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[218], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[217], 21),
        };
    }

    public String getText484() {
        return strings[592];
    }

    public Widget[] getEntries485() {
        return new Widget[] {
                new StyledItem(strings[206]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[216], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[218], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[217], 21),
        };
    }

    public String getText486() {
        return strings[699];
    }

    public Widget[] getEntries487() {
        return new Widget[] {
                new StyledItem(strings[665]),
        };
    }

    public String getText488() {
        return strings[119];
    }

    public Widget[] getEntries489() {
        return new Widget[] {
                new StyledItem(strings[539]),
        };
    }

    public String getText490() {
        return strings[88];
    }

    /**
     * A heading, then two caption pairs using 0 and 21.
     */
    public Widget[] getEntries491() {
        return new Widget[] {
                new StyledItem(strings[766]),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[765], 21),
                new SelectableItem(strings[33], 0, 3, 0, false),
                new CaptionItem(strings[764], 21),
        };
    }

    public String getText492() {
        return strings[400];
    }

    public Widget[] getEntries493() {
        return new Widget[] {
                new StyledItem(strings[718]),
        };
    }

    /**
     * The last top-level title in getNames9, and a leaf: its content is getEntries495, not a
     * getNames list.
     */
    public String getText494() {
        return strings[44];
    }

    /**
     * Reads strings[897], the highest index in the file. The strings table's size of 898 is
     * exactly enough for it.
     */
    public Widget[] getEntries495() {
        // The ImageStrip takes the same two strings in the same order, strings[432] then
        // strings[431], as in getEntries333. It passes true as its last argument where
        // getEntries333 passes false.
        return new Widget[] {
                new ImageStrip(new String[] {strings[432], strings[431]}, 0, true),
                new StyledItem(strings[896]),
                new StyledItem(strings[897]),
                new StyledItem(strings[895]),
                new StyledItem(strings[894]),
        };
    }

    // Single-character strings get an extra XOR before the main decoding step.
    private static char[] decodeChars(String text) {
        // String.toCharArray returns a new array, so the XOR below changes only that copy and
        // leaves text as it was.
        char[] chars = text.toCharArray();
        // Only arrays of length 0 or 1 take this branch. For a one-character text, that character
        // is XORed with 0x16, which is 22. The method needs at least one character, because a
        // zero-length text also enters the branch and chars[0] then throws
        // ArrayIndexOutOfBoundsException.
        if (chars.length < 2)
            chars[0] = (char)(chars[0] ^ 0x16);
        // Returns the same array it changed. Texts of two or more characters come back as
        // unchanged copies of their characters.
        return chars;
    }

    // XOR-decodes the characters in place with a key that repeats every five positions.
    private static String decodeString(char[] chars) {
        // If a one-character array passes through decodeChars and then through this method,
        // position 0 is XORed with 22 and then with 7, a net change of 22 ^ 7 = 17.
        int length = chars.length;
        // decoded is a second name for chars, not a copy, so the loop rewrites the caller's array.
        // A caller that needs its array unchanged must pass a copy.
        char[] decoded = chars;
        for (int j = 0; j < length; j++)
        {
            int key;
            // The key depends only on j % 5, which gives the repeating sequence 7, 63, 73, 24, 22.
            // For example, j = 0 uses 7; j = 6 gives 6 % 5 = 1 and uses 63; and j = 14 gives 4 and
            // uses 22.
            switch (j % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 24;
                    break;
                // j counts up from 0, so j % 5 is never negative and this branch is reached only
                // when j % 5 is 4. Its key, 22, is the same value as the 0x16 in decodeChars.
                default:
                    key = 22;
                    break;
            }
            // char ^ int yields an int, so the cast back to char is required. Because XOR is its
            // own inverse, running this loop twice over the same array restores its original
            // characters.
            decoded[j] = (char)(decoded[j] ^ key);
        }
        // new String copies the array, so later writes to decoded do not change the returned
        // string.
        return new String(decoded);
    }
}

/**
 * Hands out fixed content. Every method builds a fresh array on each call, so a caller may reorder
 * or change what it gets without affecting the next call. Values come from strings by index. An
 * index out of range fails only when the method that holds it runs, because nothing is built when
 * the class loads.
 */
public class PatternRules implements StringTable
{
    final int height;
    final int maxLength;
    final int depth;
    /**
     * The first two entries are StyledItem and the remaining three are IndentedItem. Array order
     * is the order callers receive. Reordering the entries changes only that order; the set of
     * strings used stays the same.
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
     * Builds the list by calling the getText methods, not by repeating their indices. The names
     * therefore always equal what those methods return on their own, and an index changed in one
     * place shows up in both.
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
     * Shares strings[28], strings[55] and strings[176] with getEntries345 through separate
     * literals. Editing an index here does not carry over to that method, but editing the table
     * entry affects both.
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
     * Holds a single title, yet it is still an array of length 1, not a bare String. Callers can
     * treat it like every other name list.
     */
    public String[] getNames347() {
        return new String[] {
                getText348(),
        };
    }

    public String getText348() {
        return strings[827];
    }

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

    public String[] getNames353() {
        return new String[] {
                getText354(),
                getText356(),
        };
    }

    public String getText354() {
        return strings[516];
    }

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
     * The middle StyledItem uses the three-argument form with a second string. It is the only
     * entry in this class built that way, so the plain one-argument calls elsewhere do not show
     * how it is used.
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

    public String[] getNames359() {
        return new String[] {
                getText360(),
                getText362(),
        };
    }

    public String getText360() {
        return strings[302];
    }

    public Widget[] getEntries361() {
        return new Widget[] {
                new StyledItem(strings[7]),
        };
    }

    public String getText362() {
        return strings[52];
    }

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
     * The closing TextItem takes getText366() as its third argument. Changing the index inside
     * getText366 also changes the text passed here, even though this method belongs to getText368.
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
     * Lists six titles in a fixed order. Adding a title means adding its getText call here; no
     * other method in this class gathers the titles.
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

    public String[] getNames383() {
        return new String[] {
                getText384(),
                getText386(),
        };
    }

    public String getText384() {
        return strings[320];
    }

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

    /**
     * strings[28] appears as a StyledItem in many of these lists. It is usually first or second,
     * after an optional heading. Changing that one table entry alters every list that uses it, not
     * just this one.
     */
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

    public String[] getNames391() {
        return new String[] {
                getText392(),
                getText394(),
        };
    }

    public String getText392() {
        return strings[103];
    }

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

    public String[] getNames421() {
        return new String[] {
                getText422(),
                getText424(),
        };
    }

    public String getText422() {
        return strings[115];
    }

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
     * Each CaptionItem follows its own new SelectableItem built with identical arguments (0, 3, 0,
     * false). Each new expression makes a separate instance, so no two captions share a selector.
     * Keep the pairs together when reordering.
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

    public String[] getNames433() {
        return new String[] {
                getText434(),
        };
    }

    public String getText434() {
        return strings[39];
    }

    /**
     * The trailing TextItem takes getText434() with 1526 as its number argument, the same pattern
     * as getEntries429 with a different value. Copying the entry elsewhere needs the number
     * carried along.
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
     * Each of the single-entry lists from here to getEntries463 returns a one-element array built
     * fresh per call. The array is never empty, so callers can read index 0 without a length
     * check.
     */
    public Widget[] getEntries449() {
        return new Widget[] {
                new StyledItem(strings[830]),
        };
    }

    public String getText450() {
        return strings[312];
    }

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

    /**
     * Same single entry, strings[567], as getEntries459. The two are written out separately, so
     * changing one index leaves the other as it is.
     */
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

    public Widget[] getEntries459() {
        return new Widget[] {
                new StyledItem(strings[567]),
        };
    }

    public String getText460() {
        return strings[307];
    }

    /**
     * The three selector/caption pairs follow one StyledItem heading, and each CaptionItem gets 21
     * as its second argument. The same 21 appears with every CaptionItem in this class.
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
     * Gives equal content to getEntries481, getEntries483 and getEntries485: heading strings[206],
     * then captions strings[216], strings[218] and strings[217]. Each copy is a separate literal,
     * so a change has to be made in all four to keep them equal.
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
     * The TextItem here passes getText466(), a title listed under getNames465 along with this
     * method's own getText476. The number argument is 152.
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
     * Only two selector/caption pairs follow the heading here, against three or four in the
     * similar lists above. Callers should not assume a fixed count of captions.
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

    public String getText494() {
        return strings[44];
    }

    /**
     * ImageStrip receives a two-element String array built on each call, with 0 and true as its
     * other arguments. The four StyledItem entries follow it in the order written.
     */
    public Widget[] getEntries495() {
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
        // Precondition: text must be non-empty. With length 0 the branch below still reads
        // chars[0] and throws ArrayIndexOutOfBoundsException. toCharArray returns a new array, so
        // the XOR below never touches text itself.
        char[] chars = text.toCharArray();
        // Only a one-character input gets the extra XOR; longer inputs are returned unchanged. If
        // the result then goes through decodeString, both steps hit position 0. Because XOR
        // composes, the net key there is 0x16 ^ 7 = 0x11.
        if (chars.length < 2)
            chars[0] = (char)(chars[0] ^ 0x16);
        return chars;
    }

    // XOR-decodes the characters in place with a key that repeats every five positions.
    private static String decodeString(char[] chars) {
        // The array passed in is changed in place: decoded is the same array as chars, not a copy.
        // A caller that keeps chars afterwards sees the decoded values. An empty array skips the
        // loop and yields an empty String.
        int length = chars.length;
        char[] decoded = chars;
        // The key depends only on j % 5 and cycles 7, 63, 73, 24, 22. Position 7 uses 73, and
        // position 10 starts again at 7. XOR with the same key undoes itself, so running this
        // twice over one array restores the original characters.
        for (int j = 0; j < length; j++)
        {
            int key;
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
                default:
                    key = 22;
                    break;
            }
            // Every key is below 128, so only the low seven bits of a char can flip. The result
            // always fits in a char and the cast drops nothing. Bits above the seventh pass
            // through unchanged.
            decoded[j] = (char)(decoded[j] ^ key);
        }
        // The String constructor copies the array, so later writes to decoded do not reach the
        // returned String.
        return new String(decoded);
    }
}

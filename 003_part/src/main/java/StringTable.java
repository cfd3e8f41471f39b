/**
 * Declares numbered getters that an implementation must supply: single String values, String[]
 * lists and Widget[] lists. The interface holds no state and sets no call order; TextFlowItem
 * receives an instance in its constructor and passes it straight on to its base class.
 */
public interface StringTable {

    /**
     * getText1 through getText8 come in an unbroken run, each returning a String, before the two
     * soft key label getters.
     */
    String getText1();

    String getText2();

    String getText3();

    String getText4();

    String getText5();

    String getText6();

    String getText7();

    String getText8();

    String getLeftSoftKeyLabel();

    String getRightSoftKeyLabel();

    /**
     * From here to getEntries495 the numbering alternates: each odd-numbered getter returns an
     * array (String[] from a getNames method, Widget[] from a getEntries method), and each
     * even-numbered one is a getText returning a String.
     */
    String[] getNames9();

    String getText10();

    String[] getNames11();

    String getText12();

    String[] getNames13();

    String getText14();

    /**
     * First Widget[] getter; Widget is also the type of the style argument taken by
     * ImageFlowItem's constructor and by TextFlowItem.layoutText.
     */
    Widget[] getEntries15();

    String getText16();

    Widget[] getEntries17();

    String getText18();

    Widget[] getEntries19();

    String getText20();

    String[] getNames21();

    String getText22();

    Widget[] getEntries23();

    String getText24();

    Widget[] getEntries25();

    String getText26();

    String[] getNames27();

    String getText28();

    Widget[] getEntries29();

    String getText30();

    Widget[] getEntries31();

    String getText32();

    Widget[] getEntries33();

    String getText34();

    Widget[] getEntries35();

    String getText36();

    String[] getNames37();

    String getText38();

    Widget[] getEntries39();

    String getText40();

    Widget[] getEntries41();

    String getText42();

    String[] getNames43();

    String getText44();

    String[] getNames45();

    String getText46();

    Widget[] getEntries47();

    String getText48();

    Widget[] getEntries49();

    String getText50();

    Widget[] getEntries51();

    String getText52();

    Widget[] getEntries53();

    String getText54();

    Widget[] getEntries55();

    String getText56();

    Widget[] getEntries57();

    String getText58();

    Widget[] getEntries59();

    String getText60();

    Widget[] getEntries61();

    String getText62();

    Widget[] getEntries63();

    String getText64();

    Widget[] getEntries65();

    String getText66();

    String[] getNames67();

    String getText68();

    Widget[] getEntries69();

    String getText70();

    Widget[] getEntries71();

    String getText72();

    Widget[] getEntries73();

    String getText74();

    Widget[] getEntries75();

    String getText76();

    Widget[] getEntries77();

    String getText78();

    Widget[] getEntries79();

    String getText80();

    Widget[] getEntries81();

    String getText82();

    Widget[] getEntries83();

    String getText84();

    String[] getNames85();

    String getText86();

    Widget[] getEntries87();

    String getText88();

    Widget[] getEntries89();

    String getText90();

    Widget[] getEntries91();

    String getText92();

    Widget[] getEntries93();

    String getText94();

    String[] getNames95();

    String getText96();

    Widget[] getEntries97();

    String getText98();

    Widget[] getEntries99();

    String getText100();

    Widget[] getEntries101();

    String getText102();

    String[] getNames103();

    String getText104();

    Widget[] getEntries105();

    String getText106();

    Widget[] getEntries107();

    String getText108();

    Widget[] getEntries109();

    String getText110();

    Widget[] getEntries111();

    String getText112();

    Widget[] getEntries113();

    String getText114();

    Widget[] getEntries115();

    String getText116();

    String[] getNames117();

    String getText118();

    Widget[] getEntries119();

    String getText120();

    Widget[] getEntries121();

    String getText122();

    Widget[] getEntries123();

    String getText124();

    Widget[] getEntries125();

    String getText126();

    String[] getNames127();

    String getText128();

    String[] getNames129();

    String getText130();

    Widget[] getEntries131();

    String getText132();

    Widget[] getEntries133();

    String getText134();

    Widget[] getEntries135();

    String getText136();

    Widget[] getEntries137();

    String getText138();

    Widget[] getEntries139();

    String getText140();

    String[] getNames141();

    String getText142();

    Widget[] getEntries143();

    String getText144();

    Widget[] getEntries145();

    String getText146();

    Widget[] getEntries147();

    String getText148();

    String[] getNames149();

    String getText150();

    Widget[] getEntries151();

    String getText152();

    Widget[] getEntries153();

    String getText154();

    String[] getNames155();

    String getText156();

    String[] getNames157();

    String getText158();

    Widget[] getEntries159();

    String getText160();

    Widget[] getEntries161();

    String getText162();

    Widget[] getEntries163();

    String getText164();

    String[] getNames165();

    String getText166();

    Widget[] getEntries167();

    String getText168();

    String[] getNames169();

    String getText170();

    Widget[] getEntries171();

    String getText172();

    Widget[] getEntries173();

    String getText174();

    Widget[] getEntries175();

    String getText176();

    Widget[] getEntries177();

    String getText178();

    Widget[] getEntries179();

    String getText180();

    String[] getNames181();

    String getText182();

    String[] getNames183();

    String getText184();

    Widget[] getEntries185();

    String getText186();

    Widget[] getEntries187();

    String getText188();

    Widget[] getEntries189();

    String getText190();

    Widget[] getEntries191();

    String getText192();

    Widget[] getEntries193();

    String getText194();

    Widget[] getEntries195();

    String getText196();

    Widget[] getEntries197();

    String getText198();

    String[] getNames199();

    String getText200();

    Widget[] getEntries201();

    String getText202();

    Widget[] getEntries203();

    String getText204();

    Widget[] getEntries205();

    String getText206();

    Widget[] getEntries207();

    String getText208();

    Widget[] getEntries209();

    String getText210();

    Widget[] getEntries211();

    String getText212();

    Widget[] getEntries213();

    String getText214();

    String[] getNames215();

    String getText216();

    Widget[] getEntries217();

    String getText218();

    Widget[] getEntries219();

    String getText220();

    Widget[] getEntries221();

    String getText222();

    String[] getNames223();

    String getText224();

    String[] getNames225();

    String getText226();

    Widget[] getEntries227();

    String getText228();

    Widget[] getEntries229();

    String getText230();

    Widget[] getEntries231();

    String getText232();

    Widget[] getEntries233();

    String getText234();

    Widget[] getEntries235();

    String getText236();

    Widget[] getEntries237();

    String getText238();

    String[] getNames239();

    String getText240();

    Widget[] getEntries241();

    String getText242();

    Widget[] getEntries243();

    String getText244();

    String[] getNames245();

    String getText246();

    Widget[] getEntries247();

    String getText248();

    Widget[] getEntries249();

    String getText250();

    Widget[] getEntries251();

    String getText252();

    String[] getNames253();

    String getText254();

    Widget[] getEntries255();

    String getText256();

    Widget[] getEntries257();

    String getText258();

    Widget[] getEntries259();

    String getText260();

    Widget[] getEntries261();

    String getText262();

    Widget[] getEntries263();

    String getText264();

    Widget[] getEntries265();

    String getText266();

    String[] getNames267();

    String getText268();

    Widget[] getEntries269();

    String getText270();

    Widget[] getEntries271();

    String getText272();

    String[] getNames273();

    String getText274();

    Widget[] getEntries275();

    String getText276();

    Widget[] getEntries277();

    String getText278();

    Widget[] getEntries279();

    String getText280();

    Widget[] getEntries281();

    String getText282();

    String[] getNames283();

    String getText284();

    String[] getNames285();

    String getText286();

    Widget[] getEntries287();

    String getText288();

    Widget[] getEntries289();

    String getText290();

    Widget[] getEntries291();

    String getText292();

    String[] getNames293();

    String getText294();

    Widget[] getEntries295();

    String getText296();

    Widget[] getEntries297();

    String getText298();

    Widget[] getEntries299();

    String getText300();

    String[] getNames301();

    String getText302();

    String[] getNames303();

    String getText304();

    Widget[] getEntries305();

    String getText306();

    Widget[] getEntries307();

    String getText308();

    Widget[] getEntries309();

    String getText310();

    String[] getNames311();

    String getText312();

    Widget[] getEntries313();

    String getText314();

    Widget[] getEntries315();

    String getText316();

    Widget[] getEntries317();

    String getText318();

    String[] getNames319();

    String getText320();

    Widget[] getEntries321();

    String getText322();

    String[] getNames323();

    String getText324();

    Widget[] getEntries325();

    String getText326();

    Widget[] getEntries327();

    String getText328();

    Widget[] getEntries329();

    String getText330();

    String[] getNames331();

    String getText332();

    Widget[] getEntries333();

    String getText334();

    Widget[] getEntries335();

    String getText336();

    Widget[] getEntries337();

    String getText338();

    String[] getNames339();

    String getText340();

    Widget[] getEntries341();

    String getText342();

    Widget[] getEntries343();

    String getText344();

    Widget[] getEntries345();

    String getText346();

    String[] getNames347();

    String getText348();

    Widget[] getEntries349();

    String getText350();

    String[] getNames351();

    String getText352();

    String[] getNames353();

    String getText354();

    Widget[] getEntries355();

    String getText356();

    Widget[] getEntries357();

    String getText358();

    String[] getNames359();

    String getText360();

    Widget[] getEntries361();

    String getText362();

    Widget[] getEntries363();

    String getText364();

    String[] getNames365();

    String getText366();

    Widget[] getEntries367();

    String getText368();

    Widget[] getEntries369();

    String getText370();

    Widget[] getEntries371();

    String getText372();

    String[] getNames373();

    String getText374();

    String[] getNames375();

    String getText376();

    Widget[] getEntries377();

    String getText378();

    Widget[] getEntries379();

    String getText380();

    Widget[] getEntries381();

    String getText382();

    String[] getNames383();

    String getText384();

    Widget[] getEntries385();

    String getText386();

    Widget[] getEntries387();

    String getText388();

    Widget[] getEntries389();

    String getText390();

    String[] getNames391();

    String getText392();

    Widget[] getEntries393();

    String getText394();

    Widget[] getEntries395();

    String getText396();

    Widget[] getEntries397();

    String getText398();

    Widget[] getEntries399();

    String getText400();

    String[] getNames401();

    String getText402();

    Widget[] getEntries403();

    String getText404();

    String[] getNames405();

    String getText406();

    Widget[] getEntries407();

    String getText408();

    Widget[] getEntries409();

    String getText410();

    Widget[] getEntries411();

    String getText412();

    Widget[] getEntries413();

    String getText414();

    Widget[] getEntries415();

    String getText416();

    Widget[] getEntries417();

    String getText418();

    Widget[] getEntries419();

    String getText420();

    String[] getNames421();

    String getText422();

    Widget[] getEntries423();

    String getText424();

    Widget[] getEntries425();

    String getText426();

    String[] getNames427();

    String getText428();

    Widget[] getEntries429();

    String getText430();

    Widget[] getEntries431();

    String getText432();

    String[] getNames433();

    String getText434();

    Widget[] getEntries435();

    String getText436();

    String[] getNames437();

    String getText438();

    Widget[] getEntries439();

    String getText440();

    Widget[] getEntries441();

    String getText442();

    Widget[] getEntries443();

    String getText444();

    String[] getNames445();

    String getText446();

    String[] getNames447();

    String getText448();

    Widget[] getEntries449();

    String getText450();

    Widget[] getEntries451();

    String getText452();

    Widget[] getEntries453();

    String getText454();

    Widget[] getEntries455();

    String getText456();

    Widget[] getEntries457();

    String getText458();

    Widget[] getEntries459();

    String getText460();

    Widget[] getEntries461();

    String getText462();

    Widget[] getEntries463();

    String getText464();

    String[] getNames465();

    String getText466();

    Widget[] getEntries467();

    String getText468();

    Widget[] getEntries469();

    String getText470();

    Widget[] getEntries471();

    String getText472();

    Widget[] getEntries473();

    String getText474();

    Widget[] getEntries475();

    String getText476();

    Widget[] getEntries477();

    String getText478();

    String[] getNames479();

    String getText480();

    Widget[] getEntries481();

    String getText482();

    Widget[] getEntries483();

    String getText484();

    Widget[] getEntries485();

    String getText486();

    Widget[] getEntries487();

    String getText488();

    Widget[] getEntries489();

    String getText490();

    Widget[] getEntries491();

    String getText492();

    Widget[] getEntries493();

    String getText494();

    /**
     * Last getter; none of the methods has a body, so an implementing class must define every one
     * of them.
     */
    Widget[] getEntries495();
}

/**
 * In this file each getTextN gives a title, and the method numbered N+1 holds that page's content.
 * The content is either getNames(N+1), which lists child titles, or getEntries(N+1), which builds
 * widgets. Renumbering one method means renumbering its partner and every getNames array that
 * calls it. Every string is read from item by a fixed index, and an index at or past item.length
 * throws ArrayIndexOutOfBoundsException when the method runs. Each getEntries call builds a new
 * array and new widgets, so a caller can change what it receives without affecting later calls.
 */
public class PatternRules implements CompositePage {

	/**
	 * These fields are final, so each is assigned once per instance and none of the methods below
	 * changes them.
	 */
	final int height;
	final int maxLength;
	final int depth;

	/**
	 * This page's title is getText167, which is declared after it. The last six elements are three
	 * caption and figure pairs, each caption built from item[33].
	 */
	public Widget[] getEntries167() {
		return new Widget[] { new StyledItem(item[35]),
				new StyledItem(item[28]),
				new IndentedItem(item[31]),
				new IndentedItem(item[32]),
				new IndentedItem(item[27]),
				new IndentedItem(item[26]),
				new IndentedItem(item[34]),
				new CaptionItem(item[33], 11, 3, 0, false),
				new FigureItem(item[25], 32),
				new CaptionItem(item[33], 11, 3, 0, false), new FigureItem(item[30], 32),
				new CaptionItem(item[33], 11, 3, 0, false), new FigureItem(item[29], 32)
		};
	}

	public String getText167() {
		return item[687];
	}

	/**
	 * The order of this array is the order of the returned titles. Each one is a leaf page whose
	 * widgets come from the next-numbered getEntries method, from 169 through 179.
	 */
	public String[] getCodeSectionNames() {
		return new String[] { getText168(), getText172(), getText174(),
				getText176(), getText178() };
	}

	public String getText168() {
		return item[849];
	}

	/**
	 * The TextItem's last argument is getText168(), this page's own title, so it follows that
	 * title if its index changes. The trailing comma after it is legal in a Java array initializer
	 * and adds no element.
	 */
	public Widget[] getEntries169() {
		// oplab holds item[28], the same string the other pages pass directly as the lead-in
		// before their IndentedItem runs.
		String oplab = item[28];
		return new Widget[] {
				new StyledItem(oplab), new IndentedItem(item[31]),

				new IndentedItem(item[32]),
				new IndentedItem(item[278]),
				new IndentedItem(item[419]),
				new IndentedItem(item[386]),
				new IndentedItem(item[387]),
				new IndentedItem(item[388]),
				new StyledItem(item[131]),
				new CaptionItem(item[33], 0, 3, 0, false),
				new TextItem(item[383], 731, getText168()),
		};
	}

	public String getText172() {
		return item[165];
	}

	public Widget[] getEntries173() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[31]), new IndentedItem(item[32]),
				new IndentedItem(item[278]),
				new IndentedItem(item[279]),
				new IndentedItem(item[277]),
				new IndentedItem(item[276])
		};
	}

	public String getText174() {
		return item[775];
	}

	public Widget[] getEntries175() {
		return new Widget[] { new StyledItem(item[81]),
				new StyledItem(item[28]),
				new IndentedItem(item[86]),
				new IndentedItem(item[82]),
				new IndentedItem(item[84]),
				new IndentedItem(item[85]),
				new IndentedItem(item[80]),
				new IndentedItem(item[87]),
				new IndentedItem(item[83])
		};
	}

	public String getText176() {
		return item[469];
	}

	public Widget[] getEntries177() {
		return new Widget[] {
				new StyledItem(item[28]),
				new IndentedItem(item[31]),
				new IndentedItem(item[32]),
				new IndentedItem(item[867]),
				new IndentedItem(item[866]),
				new IndentedItem(item[868])
		};
	}

	public String getText178() {
		return item[118];
	}

	public Widget[] getEntries179() {
		return new Widget[] {
				new StyledItem(item[259]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[262]),
				new IndentedItem(item[258]),
				new IndentedItem(item[261]),
				new IndentedItem(item[255]),
				new IndentedItem(item[260]),
				new IndentedItem(item[257]),
				new IndentedItem(item[256]),
				new IndentedItem(item[263])
		};
	}

	public String getText180() {
		return item[105];
	}

	/**
	 * All three titles here open further getNames lists (183, 199 and 215) rather than widget
	 * pages, so this level has no getEntries of its own.
	 */
	public String[] getNames181() {
		return new String[] { getText182(), getText198(), getText214() };
	}

	public String getText182() {
		return item[517];
	}

	public String[] getNames183() {
		return new String[] { getText184(), getText186(), getText188(),
				getText190(), getText192(), getText194(), getText196() };
	}

	public String getText184() {
		return item[709];
	}

	public Widget[] getEntries185() {
		return new Widget[] { new StyledItem(item[488]),
				new StyledItem(item[486]),
				new StyledItem(item[487])
		};
	}

	public String getText186() {
		return item[446];
	}

	public Widget[] getEntries187() {
		// The layout is a StyledItem with the true flag, then the seven-argument CaptionItem, then
		// plain StyledItems. getEntries189, getEntries191 and getEntries193 open the same way.
		return new Widget[] {
				new StyledItem(item[625], true),
				new CaptionItem(item[628], 5, 2, 0, true, true, false),
				new StyledItem(item[626]),
				new StyledItem(item[627]) };
	}

	public String getText188() {
		return item[337];
	}

	/**
	 * Both TextItems take getText184() as their last argument, which is the title of the first
	 * page in getNames183, not this page's getText188(). Their first arguments, item[769] and
	 * item[773], are the same strings that getText194() and getText196() return. Changing either
	 * of those indices therefore changes a page title and an item here together.
	 */
	public Widget[] getEntries189() {
		return new Widget[] {
				new StyledItem(item[770], true),
				new CaptionItem(item[768], 5, 2, 0, true, true, false),
				new StyledItem(item[772]),
				new StyledItem(item[774]),
				new StyledItem(item[771]),
				new StyledItem(item[570]),
				new CaptionItem(item[33], 0, 3, 0, false),
				new TextItem(item[769], 716, getText184()),
				new StyledItem(item[129]),
				new CaptionItem(item[33], 0, 3, 0, false),
				new TextItem(item[773], 717, getText184()),
				new StyledItem(item[129]),
		};

	}

	public String getText190() {
		return item[762];
	}

	public Widget[] getEntries191() {
		// This page shares its opening StyledItem(item[155], true) with getEntries193. Changing
		// item[155] changes both pages.
		return new Widget[] { new StyledItem(item[155], true),
				new CaptionItem(item[676], 5, 2, 0, true, true, false),
				new StyledItem(item[677]),
				new StyledItem(item[675])
		};
	}

	public String getText192() {
		return item[167];
	}

	public Widget[] getEntries193() {
		return new Widget[] { new StyledItem(item[155], true),
				new CaptionItem(item[156], 5, 2, 0, true, true, false),
				new StyledItem(item[154])
		};
	}

	public String getText194() {
		return item[769];
	}

	public Widget[] getEntries195() {
		// This page is six caption and figure pairs. Each FigureItem comes directly after a
		// CaptionItem built from item[33], so keep the pairs together when reordering. Here and in
		// getEntries321 a caption with 0 as its second argument goes with a figure given 21.
		// getEntries167, getEntries251 and getEntries261 pair 11 with 32 instead.
		return new Widget[] {
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[327], 21),
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[324], 21),
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[326], 21),
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[323], 21),
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[325], 21),
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[322], 21)
		};
	}

	public String getText196() {
		return item[773];
	}

	public Widget[] getEntries197() {
		return new Widget[] {
				new StyledItem(item[554]),
				new StyledItem(item[128]),
				new IndentedItem(item[247]),
				new IndentedItem(item[246]),
				new IndentedItem(item[556]), new IndentedItem(item[555]),
				new IndentedItem(item[553]) };
	}

	public String getText198() {
		return item[241];
	}

	public String[] getNames199() {
		return new String[] { getText200(), getText202(), getText204(),
				getText206(), getText208(), getText210(), getText212() };
	}

	public String getText200() {
		return item[491];
	}

	public Widget[] getEntries201() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[247]),
				new IndentedItem(item[246]),
				new IndentedItem(item[310]),
				new IndentedItem(item[309]),
				new IndentedItem(item[311])
		};
	}

	public String getText202() {
		return item[564];
	}

	public Widget[] getEntries203() {
		return new Widget[] { new StyledItem(item[183]),
				new StyledItem(item[28]),
				new IndentedItem(item[68]),
				new IndentedItem(item[182]),
				new IndentedItem(item[181]),
				new IndentedItem(item[134])
		};
	}

	public String getText204() {
		return item[650];
	}

	public Widget[] getEntries205() {
		// getEntries221 builds the same single StyledItem from item[22]. The two methods are
		// independent, so editing one does not change the other.
		return new Widget[] { new StyledItem(item[22]) };
	}

	public String getText206() {
		return item[306];
	}

	public Widget[] getEntries207() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[247]),
				new IndentedItem(item[509]),
				new IndentedItem(item[508]),
				new IndentedItem(item[510]),
				new IndentedItem(item[243]),
				new IndentedItem(item[244])
		};
	}

	public String getText208() {
		return item[811];
	}

	public Widget[] getEntries209() {
		return new Widget[] { new StyledItem(item[407]),
				new StyledItem(item[28]),
				new IndentedItem(item[247]),
				new IndentedItem(item[409]),
				new IndentedItem(item[410]),
				new IndentedItem(item[408]),
				new IndentedItem(item[406])
		};
	}

	public String getText210() {
		return item[219];
	}

	public Widget[] getEntries211() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[247]),
				new IndentedItem(item[689]),
				new IndentedItem(item[174]),
				new IndentedItem(item[688])
		};
	}

	public String getText212() {
		return item[249];
	}

	public Widget[] getEntries213() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[110]),
				new IndentedItem(item[113]),
				new IndentedItem(item[112]),
				new IndentedItem(item[111])
		};
	}

	public String getText214() {
		return item[152];
	}

	public String[] getNames215() {
		return new String[] { getText216(), getText218(), getText220() };
	}

	public String getText216() {
		return item[250];
	}

	public Widget[] getEntries217() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[247]),
				new IndentedItem(item[246]),
				new IndentedItem(item[248]),
				new IndentedItem(item[245]),
				new IndentedItem(item[243]),
				new IndentedItem(item[244])
		};
	}

	public String getText218() {
		return item[254];
	}

	public Widget[] getEntries219() {
		return new Widget[] { new StyledItem(item[593]), new StyledItem(item[28]),
				new IndentedItem(item[247]),
				new IndentedItem(item[409]),
				new IndentedItem(item[594]),
				new IndentedItem(item[408]),
				new IndentedItem(item[406])
		};
	}

	public String getText220() {
		return item[649];
	}

	public Widget[] getEntries221() {
		return new Widget[] { new StyledItem(item[22]) };
	}

	public String getText222() {
		return item[444];
	}

	/**
	 * Groups and leaf pages mix here. Every title but the last opens a getNames list, and
	 * getText280 leads to getEntries281 instead.
	 */
	public String[] getNames223() {
		return new String[] { getText224(), getText238(), getText244(),
				getText252(), getText266(), getText272(), getText280() };
	}

	public String getText224() {
		return item[51];
	}

	public String[] getNames225() {
		return new String[] { getText226(), getText228(), getText230(),
				getText232(), getText234(), getText236() };
	}

	public String getText226() {
		return item[697];
	}

	public Widget[] getEntries227() {
		return new Widget[] { new StyledItem(item[20]) };
	}

	public String getText228() {
		return item[658];
	}

	public Widget[] getEntries229() {
		return new Widget[] { new StyledItem(item[128]),
				new IndentedItem(item[507]),
				new IndentedItem(item[506])
		};
	}

	public String getText230() {
		return item[833];
	}

	public Widget[] getEntries231() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[342]),
				new IndentedItem(item[341]),
				new IndentedItem(item[340]),
				new IndentedItem(item[343]),
				new IndentedItem(item[339])
		};
	}

	public String getText232() {
		return item[361];
	}

	public Widget[] getEntries233() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[342]),
				new IndentedItem(item[635]),
				new IndentedItem(item[340]),
				new IndentedItem(item[636]),
				new IndentedItem(item[339])
		};
	}

	public String getText234() {
		return item[449];
	}

	public Widget[] getEntries235() {
		return new Widget[] { new StyledItem(item[637]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[342]),
				new IndentedItem(item[639]),
				new IndentedItem(item[638])
		};
	}

	public String getText236() {
		return item[720];
	}

	public Widget[] getEntries237() {
		return new Widget[] {
				new StyledItem(item[28]),
				new IndentedItem(item[522]),
				new IndentedItem(item[342]),
				new IndentedItem(item[825])
		};
	}

	public String getText238() {
		return item[421];
	}

	public String[] getNames239() {
		return new String[] { getText240(), getText242() };
	}

	public String getText240() {
		return item[151];
	}

	public Widget[] getEntries241() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[91]),
				new IndentedItem(item[562])
		};
	}

	public String getText242() {
		return item[726];
	}

	public Widget[] getEntries243() {
		return new Widget[] { new StyledItem(item[317]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[91]),
				new IndentedItem(item[318]),
				new IndentedItem(item[314]),
				new IndentedItem(item[316]),
				new IndentedItem(item[315])
		};
	}

	public String getText244() {
		return item[893];
	}

	public String[] getNames245() {
		return new String[] { getText246(), getText248(), getText250() };
	}

	public String getText246() {
		return item[158];
	}

	public Widget[] getEntries247() {
		return new Widget[] { new StyledItem(item[463]) };
	}

	public String getText248() {
		return item[579];
	}

	public Widget[] getEntries249() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[282]),
				new IndentedItem(item[776])
		};
	}

	public String getText250() {
		return item[358];
	}

	public Widget[] getEntries251() {
		// Two caption and figure pairs sit between the indented items. The last IndentedItem,
		// item[653], comes after the second figure.
		return new Widget[] {
				new StyledItem(item[657]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[282]),
				new IndentedItem(item[656]),
				new IndentedItem(item[655]),
				new CaptionItem(item[33], 11, 3, 0, false),
				new FigureItem(item[652], 32),
				new CaptionItem(item[33], 11, 3, 0, false),
				new FigureItem(item[654], 32),
				new IndentedItem(item[653])
		};
	}

	public String getText252() {
		return item[882];
	}

	public String[] getNames253() {
		return new String[] { getText254(), getText256(), getText258(),
				getText260(), getText262(), getText264() };
	}

	public String getText254() {
		return item[443];
	}

	public Widget[] getEntries255() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[91]),
				new IndentedItem(item[481]),
				new IndentedItem(item[482])
		};
	}

	public String getText256() {
		return item[545];
	}

	public Widget[] getEntries257() {
		return new Widget[] {
				new StyledItem(item[847]),
				new StyledItem(item[846]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[91]),
				new IndentedItem(item[481]),
				new IndentedItem(item[848])
		};
	}

	public String getText258() {
		return item[202];
	}

	public Widget[] getEntries259() {
		return new Widget[] {
				new StyledItem(item[547]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[91]),
				new IndentedItem(item[481]),
				new IndentedItem(item[548])
		};
	}

	public String getText260() {
		return item[114];
	}

	public Widget[] getEntries261() {
		// The page ends with two caption and figure pairs that use the 11 and 32 arguments, after
		// its indented run.
		return new Widget[] {
				new StyledItem(item[286]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[282]),
				new IndentedItem(item[281]),
				new IndentedItem(item[285]),
				new IndentedItem(item[280]),
				new CaptionItem(item[33], 11, 3, 0, false),
				new FigureItem(item[283], 32),
				new CaptionItem(item[33], 11, 3, 0, false),
				new FigureItem(item[284], 32),
		};
	}

	public String getText262() {
		return item[734];
	}

	public Widget[] getEntries263() {
		return new Widget[] {
				new StyledItem(item[28]),
				new IndentedItem(item[31]),
				new IndentedItem(item[519]),
				new IndentedItem(item[518]),
				new IndentedItem(item[520])
		};
	}

	public String getText264() {
		return item[496];
	}

	public Widget[] getEntries265() {
		return new Widget[] {
				new StyledItem(item[417]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[416]),
				new IndentedItem(item[415]),
				new IndentedItem(item[414])
		};
	}

	public String getText266() {
		return item[670];
	}

	public String[] getNames267() {
		return new String[] { getText268(), getText270() };
	}

	public String getText268() {
		return item[546];
	}

	public Widget[] getEntries269() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[40]),
				new IndentedItem(item[500]),
				new IndentedItem(item[499])
		};
	}

	public String getText270() {
		return item[435];
	}

	public Widget[] getEntries271() {
		return new Widget[] {
				new StyledItem(item[28]),
				new IndentedItem(item[40]),
				new IndentedItem(item[43]),
				new IndentedItem(item[41]),
				new IndentedItem(item[42])
		};
	}

	public String getText272() {
		return item[124];
	}

	public String[] getNames273() {
		return new String[] { getText274(), getText276(), getText278() };
	}

	public String getText274() {
		return item[666];
	}

	public Widget[] getEntries275() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[708]),
				new IndentedItem(item[707]),
				new IndentedItem(item[705]),
				new IndentedItem(item[706])
		};
	}

	public String getText276() {
		return item[535];
	}

	public Widget[] getEntries277() {
		return new Widget[] { new StyledItem(item[401]),
				new StyledItem(item[28]),
				new IndentedItem(item[68]),
				new IndentedItem(item[404]),
				new IndentedItem(item[403]),
				new IndentedItem(item[402]),
				new IndentedItem(item[64])
		};
	}

	public String getText278() {
		return item[728];
	}

	public Widget[] getEntries279() {
		return new Widget[] { new StyledItem(item[839]),
				new StyledItem(item[28]),
				new IndentedItem(item[68]),
				new IndentedItem(item[192]),
				new IndentedItem(item[835]),
				new IndentedItem(item[836]),
				new IndentedItem(item[837]),
				new IndentedItem(item[834]),
				new IndentedItem(item[838])
		};

	}

	public String getText280() {
		return item[295];
	}

	public Widget[] getEntries281() {
		return new Widget[] { new StyledItem(item[597]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[91]),
				new IndentedItem(item[598]),
				new IndentedItem(item[599])

		};
	}

	public String getText282() {
		return item[678];
	}

	public String[] getNames283() {
		return new String[] { getText284(), getText292() };
	}

	public String getText284() {
		return item[173];
	}

	public String[] getNames285() {
		return new String[] { getText286(), getText288(), getText290() };
	}

	public String getText286() {
		return item[624];
	}

	public Widget[] getEntries287() {
		return new Widget[] { new StyledItem(item[455]),
				new StyledItem(item[454]),
				new StyledItem(item[459]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[262]),
				new IndentedItem(item[452]),
				new IndentedItem(item[458]),
				new IndentedItem(item[453]),
				new IndentedItem(item[460]),
				new IndentedItem(item[457]),
				new IndentedItem(item[456]),
				new IndentedItem(item[263])
		};
	}

	public String getText288() {
		return item[294];
	}

	public Widget[] getEntries289() {
		return new Widget[] { new StyledItem(item[613]),
				new StyledItem(item[459]),
				new StyledItem(item[28]),
				new IndentedItem(item[50]),
				new IndentedItem(item[262]),
				new IndentedItem(item[258]),
				new IndentedItem(item[458]),
				new IndentedItem(item[255]),
				new IndentedItem(item[260]),
				new IndentedItem(item[614]),
				new IndentedItem(item[615]),
				new IndentedItem(item[612])
		};
	}

	public String getText290() {
		return item[122];
	}

	public Widget[] getEntries291() {
		// The last element is a StyledItem, not an IndentedItem, so it stands outside the indented
		// run above it.
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[708]),
				new IndentedItem(item[781]),
				new StyledItem(item[780])
		};
	}

	public String getText292() {
		return item[137];
	}

	public String[] getNames293() {
		return new String[] { getText294(), getText296(), getText298() };
	}

	public String getText294() {
		return item[462];
	}

	/**
	 * As in getEntries169, the TextItem's last argument is this page's own title, getText294(),
	 * not a separate string.
	 */
	public Widget[] getEntries295() {
		return new Widget[] { new StyledItem(item[800]),
				new StyledItem(item[28]),
				new IndentedItem(item[2]),
				new IndentedItem(item[799]),
				new IndentedItem(item[798]),
				new StyledItem(item[131]),
				new CaptionItem(item[33], 0, 3, 0, false),
				new TextItem(item[378], 151, getText294()),
		};
	}

	public String getText296() {
		return item[843];
	}

	public Widget[] getEntries297() {
		return new Widget[] { new StyledItem(item[4]),
				new IndentedItem(item[2]),
				new IndentedItem(item[6]),
				new IndentedItem(item[3]),
				new IndentedItem(item[5])
		};
	}

	public String getText298() {
		return item[212];
	}

	public Widget[] getEntries299() {
		// Unlike most pages here, this list has no StyledItem lead-in, so the first widget is the
		// indented item[2].
		return new Widget[] { new IndentedItem(item[2]),
				new IndentedItem(item[6]),
				new IndentedItem(item[351]),
				new IndentedItem(item[352]),
				new IndentedItem(item[350])
		};
	}

	public String getText300() {
		return item[117];
	}

	public String[] getNames301() {
		return new String[] { getText302(), getText308() };
	}

	public String getText302() {
		return item[763];
	}

	public String[] getNames303() {
		return new String[] { getText304(), getText306() };
	}

	public String getText304() {
		return item[461];
	}

	public Widget[] getEntries305() {
		return new Widget[] {
				new StyledItem(item[232]),
				new StyledItem(item[28]),
				new IndentedItem(item[231]),
				new IndentedItem(item[235]),
				new IndentedItem(item[230]),
				new IndentedItem(item[234]),
				new IndentedItem(item[233])
		};
	}

	public String getText306() {
		return item[717];
	}

	public Widget[] getEntries307() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[819]),
				new IndentedItem(item[82]),
				new IndentedItem(item[817]),
				new IndentedItem(item[818])
		};
	}

	public String getText308() {
		return item[679];
	}

	public Widget[] getEntries309() {
		return new Widget[] { new StyledItem(item[681]),
				new StyledItem(item[28]),
				new IndentedItem(item[31]),
				new IndentedItem(item[683]),
				new IndentedItem(item[684]),
				new IndentedItem(item[682])
		};
	}

	public String getText310() {
		return item[710];
	}

	public String[] getNames311() {
		return new String[] { getText312(), getText314(), getText316() };
	}

	public String getText312() {
		return item[160];
	}

	public Widget[] getEntries313() {
		return new Widget[] { new StyledItem(item[164]),
				new StyledItem(item[28]),
				new IndentedItem(item[162]),
				new IndentedItem(item[161]),
				new IndentedItem(item[163])

		};
	}

	public String getText314() {
		return item[434];
	}

	public Widget[] getEntries315() {
		return new Widget[] {
				new StyledItem(item[28]),
				new IndentedItem(item[162]),
				new IndentedItem(item[333]),
				new IndentedItem(item[334]),
				new IndentedItem(item[332]),
				new IndentedItem(item[335])
		};
	}

	public String getText316() {
		return item[104];
	}

	public Widget[] getEntries317() {
		return new Widget[] {
				new StyledItem(item[28]),
				new IndentedItem(item[162]),
				new IndentedItem(item[333]),
				new IndentedItem(item[712]),
				new IndentedItem(item[711])
		};
	}

	public String getText318() {
		return item[209];
	}

	/**
	 * getText320 is a leaf page with figures, while getText322 and getText330 each open a further
	 * getNames list.
	 */
	public String[] getNames319() {
		return new String[] { getText320(), getText322(), getText330(),
				getText338(), getText346() };
	}

	public String getText320() {
		return item[14];
	}

	public Widget[] getEntries321() {
		// This page has two StyledItems and then two caption and figure pairs that use the 0 and
		// 21 arguments.
		return new Widget[] {
				new StyledItem(item[581]),
				new StyledItem(item[582]),
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[583], 21),
				new CaptionItem(item[33], 0, 3, 0, false),
				new FigureItem(item[580], 21)
		};
	}

	public String getText322() {
		return item[203];
	}

	public String[] getNames323() {
		return new String[] { getText324(), getText326(), getText328() };
	}

	public String getText324() {
		return item[617];
	}

	public Widget[] getEntries325() {
		// The StyledItem built from item[56] ends the first indented run. The four IndentedItems
		// after it follow item[56] rather than item[28].
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[55]),
				new IndentedItem(item[60]),
				new IndentedItem(item[61]),
				new StyledItem(item[56]),
				new IndentedItem(item[54]),
				new IndentedItem(item[59]),
				new IndentedItem(item[58]),
				new IndentedItem(item[57])
		};
	}

	public String getText326() {
		return item[869];
	}

	public Widget[] getEntries327() {
		return new Widget[] { new StyledItem(item[28]),
				new IndentedItem(item[55]),
				new IndentedItem(item[192])
		};
	}

	public String getText328() {
		return item[854];
	}

	public Widget[] getEntries329() {
		return new Widget[] {
				new StyledItem(item[346]),
				new StyledItem(item[28]),
				new IndentedItem(item[55]),
				new IndentedItem(item[192]),
				new IndentedItem(item[345])
		};
	}

	public String getText330() {
		return item[301];
	}

	public String[] getNames331() {
		return new String[] { getText332(), getText334(), getText336() };
	}

	public String getText332() {
		return item[719];
	}

	public Widget[] getEntries333() {
		// This page opens with the three-argument StyledItem, followed by a ChoiceItem over
		// exactly two strings, in the order item[432] then item[431]. The usual item[28] run comes
		// after item[129].
		return new Widget[] { new StyledItem(item[433], 0, ""),
				new ChoiceItem(new String[] { item[432], item[431] }, 0, false),
				new StyledItem(item[129]), new StyledItem(item[28]),
				new IndentedItem(item[55]), new IndentedItem(item[430]),
				new IndentedItem(item[429]) };
	}

	public String getText334() {
		return item[328];
	}

	public Widget[] getEntries335() {
		return new Widget[] {
				new StyledItem(item[790]),
				new StyledItem(item[783]),
				new IndentedItem(item[791]),
				new IndentedItem(item[789])
		};
	}

	public String getText336() {
		return item[398];
	}

}

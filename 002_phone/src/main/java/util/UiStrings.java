/*
 * Holds the application's user-visible text as static fields: screen names, menu labels, field
 * labels, help pages and prompts. Many messages are built during class initialization by joining
 * literals with Buttons.middleButtonLabel or entities.Config.appName. Those values are therefore
 * read once, when this class is first used, and later changes to them do not appear here. Fields
 * initialize in declaration order, and several messages embed earlier ones. Even where an array
 * field is final, its elements can still be replaced.
 */
package util;

/**
 * A class for storing large string literals
 */
public class UiStrings {

	/**
	 * Final and null, so it can never name a class.
	 */
	public static final String factoryClassName = null;
	/**
	 * Joined once at class initialization, using the middle button label as it stood then.
	 */
	public static final String noConnectionMessage = new StringBuffer().append("We are unable to establish a data connection. Please check your signal strength and press the ").append(Buttons.middleButtonLabel).append(" to continue.").toString();
	/**
	 * Not final, unlike most fields here, so it can be reassigned at runtime.
	 */
	public static String helpTitle = "Help";

	public static String emptyTitle = null;

	/**
	 * Mutable. Its section headings repeat mainMenuItems entries such as "Radar & Maps",
	 * "Forecast", "Severe Weather" and "Manage Locations", so renaming a menu item means editing
	 * this text too.
	 */
	public static String welcomeText = new StringBuffer().append("brings you up to the minute weather imagery, forecasts, and severe weather tracking for your locations.\n\nUse the direction pad and the ").append(Buttons.middleButtonLabel).append(" to navigate the menus and the entire application. Select from the following options:\n\nRadar & Maps --\nLooping radar, satellite image loops, and a panning weather map with temps, conditions, winds, and more.\n\nForecast --\nGet the 12-hour & 7-day outlook, currents, almanac & textual forecast.\n\nSevere Weather --\nSelect from graphical StormWatch, graphical lightning, hurricane tracker, severe weather bulletins for your location, and Notify Me, a weather alert notification system (may not be available on some carriers).\n\nManage Locations --\nSwitch to another location, delete or add a new one.\n\nA \"!\" in front of Severe Weather indicates an active warning or watch for your current location.  A \"!\" in front of Manage Locations indicates an active warning or watch for one of your other locations.  A hurricane icon in front of Severe Weather indicates that there is an active hurricane listed. ").toString();

	/**
	 * Null slots keep the positions of the entries after them, so a lookup by index can return
	 * null and inserting a name shifts every later index.
	 */
	public static final String[] screenNames = {"Registration", "Startup",
		"Add Loc", "Remove Loc", "Switch Loc", null, null, null, null, null, "Radar",
		"Wx Map", "Vis Clouds", "IR Clouds", "Lightning", "StormWatch", "Alerts", "Forecast",
		"Alert-setup", "Alert-confirm", "alert-snooze", "Messages", "GPS", "DNR info",
		"Baro plot", "Fish&Game", "Export fish", "Hurricane Path", "Hurricane Text", null, null, null, null, null, "Reload", "Zoom in", "Zoom out", null};

	/**
	 * As with screenNames, null slots hold positions, and a caller reading by index must allow for
	 * null.
	 */
	public static final String[] loopMenuItems = {"Radar Loop", "Weather Map", "Vis Clouds",
		"IR Clouds", "Lightning", "StormWatch", "Alert Text", "Forecast", null, null, null, null, null, null, "Baro Plot",
		"Activity", null, "Hurricane Tracker", null};

	/**
	 * Holds both top-level entries and submenu labels such as "Radar", "2-Day" and "7-Day";
	 * inserting an entry shifts the index of every later one.
	 */
	public static final String[] mainMenuItems = {"Radar & Maps", "Forecast",
		"Severe Weather", "Help" ,"About", "Radar",
		"Infrared Clouds", "Visible Clouds", "Currents", "2-Day", "7-Day",
		"Lightning", "StormWatch", "Alert Text", "Notify Me", "Manage Locations",
		"Weather Map", "New Message", "Help & About"};

	/**
	 * The same five panels are listed in the forecast help page, so both need to change together.
	 */
	public static final String[] forecastMenuItems = {"Currents", "Almanac",
		"Hourly", "7-Day", "Forecast Text"};

	public static final String[] mapMenuItems = {"Zoom In", "Zoom Out", "Reload", "Locations", "Help", "Color Key", "View Text", "Replay", "Back", "Animate", "Text Info", "Stop Anim"};

	public static final String[] locationMenuItems = {"Switch To", "Delete", "Rename"};

	public static final String[] locationTypes = {"Zipcode", "City/State", "Locate Me"};

	/**
	 * Every label ends with ": ", so a value can be appended straight after it.
	 */
	public static final String[] currentLabels = {
		"Temperature: ", "Winds: ", "RH: ", "Pressure: ",
		"Feels Like: ", "Conditions: ", "Dew point: ", "Moon: ", "Barometer: "};

	/**
	 * Labels end with ": " like currentLabels, ready for a value to follow.
	 */
	public static final String[] climateLabels = {"Record Hi: ", "Record Low: ",
		"Avg Hi: ", "Avg Low: ", "Sunset: ", "Sunrise: ", "Moonset: ", "Moonrise: "};

	/**
	 * Not final, so the menu can be replaced at runtime.
	 */
	public static String[] notifyMenuItems = {"Notify Me For...", "Review Settings", "Enable Notify", "Snooze", "Help"};

	/**
	 * Also not final, unlike the other option arrays.
	 */
	public static String[] permissionChoices = {"Allow once", "Allow always", "Do not allow", "Help"};

	/**
	 * Built from entities.Config.appName at class initialization.
	 */
	public static final String lowMemoryMessage = new StringBuffer().append("System resources have run low.  Exit out of ").append(entities.Config.appName).append(" and begin again.").toString();

	/**
	 * Ends with a blank line, since it is appended to the radar, visible and infrared help pages.
	 */
	public static final String loopHelpText = new StringBuffer().append("Control the loop feature with the direction pad:\n\nLEFT = back one frame\nRIGHT = fwd one frame\n\nMoving left or right shuts off the auto-loop. \n\nTo stop or reactivate auto-loop, press the ").append(Buttons.middleButtonLabel).append(".\n\n").toString();

	public static final String alertTextHint = new StringBuffer().append("Use the ").append(Buttons.middleButtonLabel).append(" to view the text of the current alert.  Press any key to continue.").toString();

	/**
	 * alertTextHint must stay declared above this field; a simple-name reference to a static field
	 * declared later is an illegal forward reference in Java.
	 */
	public static final String alertHelpText = new StringBuffer().append("Press left or right on the direction pad to move through the alerts.  ").append(alertTextHint).toString();

	/**
	 * Each null entry leaves that page without help text. Several pages embed loopHelpText, so
	 * editing it changes them all. The trailing comma after the last element is legal Java.
	 */
	public static final String[] helpPages = {
		new StringBuffer().append("Radar shows type and intensity of precipitation.  \n\nGreen colors indicate light to moderate rainfall.  Yellows and oranges indicate heavier rain and reds and purples indicate very intense rain with possible hail.\n\nLight blues indicate snow with darker tones indicating heavier snowfall.  Light reds (pinks) indicate a mix of rain, snow, sleet, and/or ice.\n\n").append(loopHelpText).toString(),
		null,
		new StringBuffer().append("The visible image shows a detailed photo of cloud cover.  The image dims as the sun goes down & shows nothing at night.  Darker grays depict thin clouds.  White usually depicts thick clouds. ").append(loopHelpText).toString(),
		new StringBuffer().append("The infrared image depicts temperature of the cloud tops, day and night.  Higher (and thus cooler) cloud tops usually indicate more intense precipitation and will appear whiter in the image, with the very highest shown as light blue.  Lower clouds appear grayer.\n\n").append(loopHelpText).toString(),
		new StringBuffer().append("Recent lightning strikes appear on the map in a time-sequence animation ending at the present time.\n\n  Select 'Replay' to start the time-sequence again.  Press the ").append(Buttons.middleButtonLabel).append(" to ").append("start or stop the time sequence at any time.  Press left and right  ").append("to move backward and forward one frame.\n\n ").append("Strikes occurring in the current minute of the time sequence are depicted as bold white on the image.  As ").append("they get older during the time sequence, they change color and disappear.\n\n  1-5 minutes old = ").append("yellow, 6-10 minutes = orange-red, and 11-15 minutes = ").append("black. \n\n").toString(),
		new StringBuffer().append("Current National Weather Service alerts (warnings, watches, and advisories) are depicted as colored regions over the map.  Warnings blink while watches and advisories remain a solid color.\n\nThe current selected alert is labeled; scroll through the alerts with the direction pad.  Select the ").append(Buttons.middleButtonLabel).append(" to view the National Weather Service text of the selected alert.\n\n").append("'Color Key' (if present) identifies all alert colors on the map.\n\n").append("Shaded areas within warnings such as Severe Thunderstorm and Tornado indicate areas of high alert.\n\n").toString(),
		"Shows all National Weather Service alerts for your current location.  Note that the NWS may issue updates to an existing alert and all versions of that alert are presented here. Alerts of the same type are organized with the most recent at the top.",
		"Select from:\n\nCurrents -- current conditions.\nAlmanac -- historical data.\nHourly -- forecast temp and winds by the hour.\n7-Day -- forecast highs and lows.\nForecast Text -- the National Weather Service outlook for the next several days.\n\nScroll right to view all the panels in the Hourly and 7-Day forecasts.  Scroll down to view the entire Forecast Text.\n\nSelect Locations to get the forecast for a different location.",
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"Hurricane help goes here\n\n",
	};

	/**
	 * Declared before pageHelpPrefix, which embeds it.
	 */
	public static final String mapHelpText = new StringBuffer().append("Use the direction pad to pan the map, and  use the ").append(Buttons.middleButtonLabel).append(" to page through the weather maps.").toString();

	// map pages
	public static final String[] pageTitles = {
		null, null, null, null,
		"Temps", "Dew Points",
		null, null, null, null, null, null,
		"Conditions", "Winds", "Wind Speed",
		null, null, null
	};

	/**
	 * Shared ending for every map page help text below.
	 */
	public static final String pageHelpPrefix = new StringBuffer().append(mapHelpText).append("\n\nThe pages show various current readings over the base map.  ").append("An 'NA' indicates data not available.\n\n").toString();
	/**
	 * Has 18 entries like pageTitles, with text at the same indexes, 4, 5 and 12 to 14, so a
	 * page's title and help share one index.
	 */
	public static final String[] pageHelpTexts = {
		null, null, null, null,
		new StringBuffer().append("Temperature in degrees Fahrenheit.\n\n").append(pageHelpPrefix).toString(), // current temp
		new StringBuffer().append("Dew point in degrees Fahrenheit.\n\n").append(pageHelpPrefix).toString(), // current dewpoint
		null, null, null, null, null, null,
		new StringBuffer().append("This page shows current conditions:  clear, hazy, partly cloudy, mostly cloudy, overcast, fog, drizzle, rain, storm, snow, or mix.\n\n").append(pageHelpPrefix).toString(), // current conditions
		new StringBuffer().append("Direction and speed of sustained winds, in mph.\n\nGreen =  4 - 9 mph\nYellow = 10-19 mph\nRed = 20-29 mph\nWhite = 30 mph & over\n\nA dot instead of an arrow indicates calm or variable winds, or winds less than 4 mph.\n\nWinds of 15 mph or greater are bold arrows; winds over 25 mph are longer arrows.\n\n").append(pageHelpPrefix).toString(), // current winds
		new StringBuffer().append("Wind speed, in miles per hour.\n\n").append(pageHelpPrefix).toString(), // current wind speed
		null, null, null
	};

	//Notify Me Strings
	public static final String notifyIntroText = new StringBuffer().append("Enter your phone number in the \"Enter Phone #\" section. You will then receive a text message containing a confirmation code. Enter this code into the \"Confirm\" screen.\n\nWhen the code is accepted you can choose the notification types that you would like to have sent to you.\n\n Press the ").append(Buttons.middleButtonLabel).append(" to continue").toString();
	/**
	 * Built from several literal pieces plus the button label at class initialization.
	 */
	public static final String notifyChargesText = new StringBuffer().append("Please note that normal text messaging charges may apply for each alert that is sent to your phone. Press the ").append(Buttons.middleButtonLabel).append(" to continue and select ").append("\"Notify Me For...\" to assign the types of messages you ").append("wish to receive for your locations.").toString();

	//Gps Strings
	static {
		new StringBuffer().append("Unable to find current location. Please move to an open area and try again. You may also press Continue to load ").append(entities.Config.appName).append(" at your last known location.").toString();
		new StringBuffer().append("'Mobile Location' finds your current position now and each time you start this application. Re-selecting 'Mobile Location' also updates your current position.   Press the ").append(Buttons.middleButtonLabel).append(" to continue.").toString();
	}

	// Misc
	public static final String blankMessage = null;
	public static final String blankTitle = null;

	//shared strings
	public static final String pressContinueText = new StringBuffer().append("Press the ").append(Buttons.middleButtonLabel).append(" to continue.").toString();
	/**
	 * Begins with a newline and ends with pressContinueText, which must stay declared above it.
	 */
	public static final String zipcodePrompt = new StringBuffer().append("\nPlease supply a zipcode to initialize ").append(entities.Config.appName).append(". ").append(pressContinueText).toString();
	/**
	 * Declared above serverErrorMessage, which appends it.
	 */
	public static final String lastLocationPrompt = new StringBuffer().append("Press the ").append(Buttons.middleButtonLabel).append(" to view the weather at your last known location.").toString();

	/**
	 * Joins a fixed error sentence with lastLocationPrompt.
	 */
	public static final String serverErrorMessage = new StringBuffer().append("We are unable to communicate with the server. ").append(lastLocationPrompt).toString();

	public static final String[] yesNoOptions = {"Yes", "No"};

	static {
		String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	}

	public static final String[] mapMenuOptions = {"Show Path", "Satellite View", "StormWatch View", "Text Info"};

	/**
	 * Holds null, not an empty array, so a caller must check before reading its length.
	 */
	public static final String[] blankOptions = null;
}

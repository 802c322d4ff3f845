package com.ixrilio.mmpro;

/**
 * Constants interface provides all the constant used in the application 
 * at one place, so that the strings used in the application can be 
 * easily changed. 
 * 
 *
 */
public interface Constants {
	//Paid URL pointing to renberel
	public final static String PRO_VERSION_URL = "http://www.renberel.com/en/android/market/apps/app/com.ixrilio.mmpro/Materia-Medica-Pro";
	
	//Paid URL pointing to renberel for appcenter
	public final static String PRO_VERSION_APPCENTER_URL = "appcenter://package/com.ixrilio.mmpro";
	
	//Marks this build as the lite version
	public final static boolean isLiteVersion = true;
	
	//Specifies how much data we are going to restrict in lite version. This has nothing to do with the paid version
	public final static int FREE_LIMIT = 8;
	
	//SharedPreferences where we put all the preferences related to compare list. 
	public final static String PREFS_NAME = "com.ixrilio.mmpro.pref";
	
	//The compare list will be stored in the preferences with this as key to it 
    public final static String COMPARE_LIST_KEY = "comparelist";
    
	//Used to Pass IDs among the activities
	public final static String SELECTED_REMEDY_DETAILS_ID = "_ID";
	/**
	 * The following are Intent extra names shared between activities. Sender and receiver must use
	 * the same constant.
	 */
	public final static String PLAYLIST_TYPE = "PLAYLIST_TYPE";
	public final static String PLAYLIST_ID = "PLAYLIST_ID";
	public final static String IS_USER_AUTHORISED = "IS_USER_AUTHORISED";
	public final static String CALLING_CLASS = "CALLING_CLASS";
	public final static String SEARCH_QUERY = "SEARCH_QUERY";
	public final static String SELECTED_MATERIA_MEDICA_ID = "MATERIA_MEDICA_ID";
	public final static String SELECTED_REMEDY_NAME = "SELECTED_REMEDY_NAME";
	public final static String SELECTED_REMEDY_ID = "REMEDY_ID";
	public final static String SELECTED_APHORISM = "SELECTED_APHORISM";
	public final static long MIN_STORAGE_REQUIRED = 2500;
	
	//Strings to display the messages on the dialogue screen 
	public final static String UN_AUTHORISED_USER_MESSAGE = "We Are Sorry! But You Are Not Authorised To Use This Application. \n Please Buy The Application From Below Website \n" +
			"http://www.renberel.com/en/android/market/apps/app/com.ixrilio.mmpro/Materia-Medica-Pro";

	/**
	 * The text ends with "Error Message: " so callers can append the server's error text.
	 */
	public final static CharSequence ERROR_FROM_SERVER_MESSAGE = buildErrorFromServerMessage();
	private static CharSequence buildErrorFromServerMessage(){

    	StringBuilder messageBuilder = new StringBuilder();
    	
    	messageBuilder.append("Error occured while validating your License.\n");
    	messageBuilder.append(" Please enable Internet and then restart the application if your Internet Connection is OFF.\n");
    	// The "6 attempts" here must agree with LICENSE_CHECK_ERROR_LIMIT.
    	messageBuilder.append(" The application will be disabled if you fail to validate the licesne within 6 attempts. \n" );
    	messageBuilder.append(" Please contact the application author with all the details including the below error message through email in case if your application gets disabled \n");
    	messageBuilder.append(" Error Message: ");

    	
    	// The text is built once, when Constants is initialized.
    	return messageBuilder.toString();
    }
	
	/**
	 * There are 26 upper-case letters in order. BrowseByRemedies opens on "A", the first entry.
	 */
	public final static String[] indexArray = new String[] {"A","B","C","D", "E", "F","G","H","I", "J","K","L","M", "N", "O", "P", "Q" ,"R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public final static String LICESNE_CHECK_DIALOG_MESSAGE = "Please Be Patient While We Validate Your License. Please Connect To Internet If You Have Not Connected Already";
    
    /**
     * This also states 6 attempts, and it ends with "ERROR MESSAGE: " so an error text can be
     * appended.
     */
    public final static String ERROR_LIMIT_REACHED = "We were not able validate your license even after 6 attempts due to the below error. " +
    		"We are Extreamly sorry for inconvenience but this application will be disbled for the moment.\n" +
    		" Please contact the application author through email, " +
    		"with all the details including error message.\n" +
    		" ERROR MESSAGE: ";
    
    public final static String APP_CENTER_ERROR = "APP_CENTER_ERROR";
    
    /**
     * Keep this equal to the attempt count written in ERROR_FROM_SERVER_MESSAGE and
     * ERROR_LIMIT_REACHED.
     */
    public final static int LICENSE_CHECK_ERROR_LIMIT = 6;
    
    /**
     * Every page-load event in the activities uses this value and TRACK_TYPE_PAGE as its first two
     * arguments, followed by the class name and seconds.
     */
    public final static String TRACK_EVENT_LOADPAGE = "LOADING";
    
    public final static String TRACK_TYPE_PAGE = "PAGE";

    public final static String ANALYTICS_ID = "YOUR_ANALYTICS_ID";
    
    public final static String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    
}

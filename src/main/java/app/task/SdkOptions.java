/*
 * Holds the options the SDK starts with. Callers fill a Builder, whose field initializers act as
 * defaults for anything left unset, and pass it to the constructor, which copies the builder's
 * fields one by one into matching fields here. After that the options object and the builder are
 * separate objects, apart from the shared array.
 */
package app.task;

public final class SdkOptions {
	
    public final String channel;
	public final String appName;
    public boolean paid;
	public String keywords;
	public String data;
    public int titleBarTheme;
    public boolean allowShowNotify;
    public boolean allowShowPageWhenScreenLock; 
    public boolean debug;
    public int[] directDownloadNetworkType;
    public boolean useTextureView;
    public boolean supportMultiProcess;
    public boolean sticky; 
    public final String appId;
    public int loginMode;
    public boolean showErrorToast;
    /**
     * The false initializer runs before the constructor body, which then overwrites it with the
     * builder's value, so it never survives construction.
     */
    public boolean asyncInit = false;
	
	/**
	 * channel, appName and appId stay fixed after this; the other fields remain writable.
	 * directDownloadNetworkType shares the builder's array.
	 */
	public SdkOptions(Builder builder, ConstructorTag constructorTag) {
		// A null builder throws NullPointerException here, because this first read already
		// dereferences it.
		channel   = builder.channel;
		appName        = builder.appName;
		paid  = builder.paid;
		keywords       = builder.keywords;
		data      = builder.data;
		titleBarTheme = builder.titleBarTheme;
		allowShowNotify  = builder.allowShowNotify;
		allowShowPageWhenScreenLock  = builder.allowShowPageWhenScreenLock;
		debug    = builder.debug;
		directDownloadNetworkType   = builder.directDownloadNetworkType;
		useTextureView = builder.useTextureView;
		supportMultiProcess = builder.supportMultiProcess;
		sticky     = builder.sticky;
		appId        = builder.appId;
		loginMode    = builder.loginMode;
		showErrorToast = builder.showErrorToast;
		asyncInit = builder.asyncInit;
	}
	
	/**
	 * Defaults: allowShowNotify, sticky and showErrorToast start true; titleBarTheme and loginMode
	 * start at 0; the string fields and directDownloadNetworkType start null.
	 */
	public static final class Builder {
		
		public String channel;
		public String appName;
		public boolean paid = false ;
		public String keywords;
		public String data;
		public int titleBarTheme     = 0 ;
		public boolean allowShowNotify = true ;
		public boolean debug = false;
		public boolean allowShowPageWhenScreenLock = false;
		public int[] directDownloadNetworkType   ;
		public boolean useTextureView = false;
		public boolean supportMultiProcess = false;
		public boolean sticky = true ;
		public String appId ;
		public int loginMode    ;
		public boolean showErrorToast = true ;
		public boolean asyncInit = false;
		/**
		 * supportLogin has no matching options field and the constructor never reads it.
		 */
		public boolean supportLogin;
	}
}

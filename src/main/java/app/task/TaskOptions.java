package app.task;

public final class TaskOptions {
	
    public final String groupKey;
	public final String tag;
    public boolean recurring;
	public String data;
	public String label;
    public int retryCount;
    public boolean retryable;
    public boolean exclusive; 
    public boolean delayed;
    public int[] groupIds;
    public boolean persistent;
    public boolean singleInstance;
    public boolean sticky; 
    public final String key;
    public int timeout;
    public boolean allowBackground;
    public boolean verbose = false;
	
	/**
	 * groupKey, tag and key stay fixed after this; the other fields remain writable. groupIds
	 * shares the builder's array.
	 */
	public TaskOptions(Builder builder, ConstructorTag constructorTag) {
		groupKey   = builder.groupKey;
		tag        = builder.tag;
		recurring  = builder.recurring;
		data       = builder.data;
		label      = builder.label;
		retryCount = builder.retryCount;
		retryable  = builder.retryable;
		exclusive  = builder.exclusive;
		delayed    = builder.delayed;
		groupIds   = builder.groupIds;
		persistent = builder.persistent;
		singleInstance = builder.singleInstance;
		sticky     = builder.sticky;
		key        = builder.key;
		timeout    = builder.timeout;
		allowBackground = builder.allowBackground;
		verbose = builder.verbose;
	}
	
	/**
	 * Defaults: retryable, sticky and allowBackground start true; retryCount and timeout start at
	 * 0; the string fields and groupIds start null.
	 */
	public static final class Builder {
		
		public String groupKey;
		public String tag;
		public boolean recurring = false ;
		public String data;
		public String label;
		public int retryCount     = 0 ;
		public boolean retryable = true ;
		public boolean delayed = false;
		public boolean exclusive = false;
		public int[] groupIds   ;
		public boolean persistent = false;
		public boolean singleInstance = false;
		public boolean sticky = true ;
		public String key ;
		public int timeout    ;
		public boolean allowBackground = true ;
		public boolean verbose = false;
		public boolean supportLogin;
	}
}

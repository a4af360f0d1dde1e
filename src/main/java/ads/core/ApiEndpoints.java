package ads.core;

/**
 * The LuckyCat server's endpoints the wallet, reward and withdraw tasks call.
 */
public final class ApiEndpoints {
    public static final String HOST = "https://" + UrlBuilder.host() + "/luckycat/";
    /** Wallet balances (GET, reward_type_list). */
    public static final String walletUrl = HOST + "wallet/info";
    /** Income records (GET, income_type, num, offset). */
    public static final String INCOME_RECORDS_URL = HOST + "wallet/record_list";
    /** A new request id (GET). */
    public static final String requestIdUrl = HOST + "idgen/get_id";
    /** Acknowledges a consume task (POST JSON). */
    public static final String rewardUrl = HOST + "task/ack/consume_task";
    /** Acknowledges a common task: the prepay/reward order (POST JSON). */
    public static final String commonTaskUrl = HOST + "task/ack/common_task";
    /** The reward a task would give (GET). */
    public static final String strategyTaskUrl = HOST + "task/strategy_task_info";
    /** The take-cash task list (GET). */
    public static final String withdrawTasks = HOST + "take_cash/task_list";
    /** A take-cash request (POST JSON). */
    public static final String takeCashUrl = HOST + "take_cash/take_cash";
    /** One take-cash record (GET, id). */
    public static final String takeCashRecordUrl = HOST + "take_cash/record";
    /** Take-cash records (GET, num, offset). */
    public static final String takeCashRecordListUrl = HOST + "take_cash/record_list";

    private ApiEndpoints() {
    }
}

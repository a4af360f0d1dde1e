package ads.core;

/**
 * The existing account a platform login ran into (error 1041).
 */
public class AccountInfo {
}

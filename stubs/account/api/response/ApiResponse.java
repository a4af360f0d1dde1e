/*
 * Stand-in: the passport account library's reply base (renamed package account.api).
 */
package account.api.response;

public class ApiResponse {
    public boolean success;
}

/*
 * Stand-in: the passport account library's successful reply of a check: the ticket the next request carries.
 */
package account.api.response;

public class ApiSuccessResponse extends ApiResponse {
    public String ticket;
}

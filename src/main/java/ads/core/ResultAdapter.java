/*
 * An abstract call adapter typed to Call of ApiResponse, declaring no members.
 */
package ads.core;

import app.passport.sdk.internal.core.ApiResponse;

public abstract class ResultAdapter extends AbstractCallAdapter<Call<ApiResponse>, ApiResponse> {
}

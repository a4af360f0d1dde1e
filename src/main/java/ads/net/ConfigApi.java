package ads.net;

import java.util.List;

import ads.core.Header;
import ads.core.TypedOutput;
import ads.core.RestCall;
import ads.core.Url;
import ads.core.GET;
import ads.core.HeaderList;

/**
 * The remote timing config: a GET of the config URL with the session cookie.
 */
public interface ConfigApi {

    @GET
    RestCall<TypedOutput> get(@Url String url, @HeaderList List<Header> headers);
}

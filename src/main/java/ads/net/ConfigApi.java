package ads.net;

import java.util.List;

import ads.core.Header;
import ads.core.TypedOutput;
import ads.core.c6;
import ads.core.d8;
import ads.core.k7;
import ads.core.o7;

/**
 * The remote timing config: a GET of the config URL with the session cookie.
 */
public interface ConfigApi {

    @k7
    c6<TypedOutput> get(@d8 String url, @o7 List<Header> headers);
}

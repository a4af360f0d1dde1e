package app.network;

import ads.core.b8;
import ads.core.c6;
import ads.core.d7;
import ads.core.d8;
import ads.core.e7;
import ads.core.g7;
import ads.core.i7;
import ads.core.j7;
import ads.core.k7;
import ads.core.o7;
import ads.core.q7;
import ads.core.u7;
import ads.core.Header;
import ads.core.TypedOutput;

import java.util.List;
import java.util.Map;

/**
 * Each method returns a c6<String> and takes the int boe, the URL, a header map and a List<Header>
 * besides its body. Java interfaces have no default arguments, so every caller passes all of them.
 */
public interface ApiService
{
    @u7
    c6<String> send(
            @q7       int    boe,
            @d8               String url,
            @b8(a = true) Map<String,String> headers,
            @e7 TypedOutput reqBody,
            @o7 List<Header> headerList
    );



    @j7
    @u7
    c6<String> sendWithHeaders(
            @q7 int boe,
            @d8 String url,
            @b8        Map<String,String> headers,
            @i7(a = true)   Map<String,String> bodyParam,
            @o7 List<Header> headerList,
            @g7  Object reqBody
    );

    /**
     * Here boeFlag comes before boe, so every later argument sits one position further along than
     * in the other two methods.
     */
    @k7
    c6<String> sendWithFlag(
            @d7     boolean boeFlag,
            @q7        int    boe,
            @d8     String url,
            @b8(a = true) Map<String,String> headers,
            @o7 List<Header> headerList,
            @g7   Object reqBody
    );

}

package app.network;

import ads.core.QueryMap;
import ads.core.RestCall;
import ads.core.RequestFlag;
import ads.core.Url;
import ads.core.Body;
import ads.core.ExtraInfo;
import ads.core.FieldMap;
import ads.core.FormUrlEncoded;
import ads.core.GET;
import ads.core.HeaderList;
import ads.core.MaxLength;
import ads.core.POST;
import ads.core.Header;
import ads.core.TypedOutput;

import java.util.List;
import java.util.Map;

/**
 * Each method returns a RestCall<String> and takes the int boe, the URL, a header map and a List<Header>
 * besides its body. Java interfaces have no default arguments, so every caller passes all of them.
 */
public interface ApiService
{
    @POST
    RestCall<String> send(
            @MaxLength       int    boe,
            @Url               String url,
            @QueryMap(encoded = true) Map<String,String> headers,
            @Body TypedOutput reqBody,
            @HeaderList List<Header> headerList
    );



    @FormUrlEncoded
    @POST
    RestCall<String> sendWithHeaders(
            @MaxLength int boe,
            @Url String url,
            @QueryMap        Map<String,String> headers,
            @FieldMap(encoded = true)   Map<String,String> bodyParam,
            @HeaderList List<Header> headerList,
            @ExtraInfo  Object reqBody
    );

    /**
     * Here boeFlag comes before boe, so every later argument sits one position further along than
     * in the other two methods.
     */
    @GET
    RestCall<String> sendWithFlag(
            @RequestFlag     boolean boeFlag,
            @MaxLength        int    boe,
            @Url     String url,
            @QueryMap(encoded = true) Map<String,String> headers,
            @HeaderList List<Header> headerList,
            @ExtraInfo   Object reqBody
    );

}

package net.service;

import ads.core.Header;
import ads.core.ResponseBody;
import ads.core.TypedOutput;
import ads.core.RestCall;
import ads.core.Url;
import ads.core.Body;
import ads.core.HeaderList;
import ads.core.POST;

import java.util.List;

/**
 * The SDK's binary POST: the body goes to url with the given headers; the answer's body comes as a stream.
 */
public interface ApiService {
    @POST
    RestCall<ResponseBody> request(@Url String url, @HeaderList List<Header> headers, @Body TypedOutput body);
}

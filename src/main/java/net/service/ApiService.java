package net.service;

import ads.core.Header;
import ads.core.ResponseBody;
import ads.core.TypedOutput;
import ads.core.c6;
import ads.core.d8;
import ads.core.e7;
import ads.core.o7;
import ads.core.u7;

import java.util.List;

/**
 * The SDK's binary POST: the body goes to url with the given headers; the answer's body comes as a stream.
 */
public interface ApiService {
    @u7
    c6<ResponseBody> request(@d8 String url, @o7 List<Header> headers, @e7 TypedOutput body);
}

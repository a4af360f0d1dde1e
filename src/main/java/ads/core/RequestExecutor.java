package ads.core;

public interface RequestExecutor {

    interface Request {

    }

    Response execute(Request chain) throws Exception;

    /** A link of an interceptor chain: the request on its way through the rest of the chain. */
    interface Chain extends Request {
    }

    /**
     * This interceptor's step in a chain: its own answer to the chain's request, else the answer of the rest of
     * the chain.
     */
    default ChainResponse intercept(InterceptorChain chain) {
        Response answer;
        try {
            answer = execute(chain);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return answer != null ? new ChainResponse(answer.body) : chain.proceed(chain.request);
    }

}

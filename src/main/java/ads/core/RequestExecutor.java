package ads.core;

public interface RequestExecutor {

    interface Request {

    }

    Response execute(Request chain) throws Exception;

}

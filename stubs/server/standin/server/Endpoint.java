// Stand-in server: one path's handler. It returns the answer's data (turned into JSON by Gson)
// or throws Failure for an error answer.
package standin.server;

public interface Endpoint {
    Object answer(Call call) throws Exception;
}

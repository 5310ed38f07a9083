package unnamed;

/**
 * Receives the steps of a background task: before it starts, its progress, and its result. The
 * values are whatever the task hands on (a reply string, a list of items).
 */
public interface TaskCallbacks {

    void onPreExecute();

    void onProgressUpdate(Object progress);

    void onPostExecute(Object result);
}

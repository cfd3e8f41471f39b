/*
 * Runs one HTTP request per instance on its own thread and hands the result to the
 * entities.Request it was launched with. launch creates the fetcher and starts run, which calls
 * fetch. fetch opens the connection through openConnection as a multipart upload, a form POST or a
 * GET. It then reads the body into one static buffer shared by every fetcher and stores buffer and
 * length on the request, or an error message and the ERROR state. Because responseData points at
 * that shared array, a later fetch overwrites it. The volatile state, received, sent and length
 * fields let other threads poll progress, and cancel sets a flag checked between reads.
 */
package phone;

import entities.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import util.Crypto;

/**
 * <p>Asynchronous class to Fetch data over HTTP on its own thread.
 */
public final class HttpFetcher implements Runnable {
    /**
     * State values returned by getState; after run, a fetch that ended in ERROR keeps that state
     * and any other goes back to IDLE.
     */
    public static final int IDLE = 0;
    public static final int CONNECTING = 1;
    public static final int DONE = 2;
    public static final int ERROR = 4;
    public static final int UPLOADING = 5;

    /**
     * Written by other threads and read by the fetch thread, hence volatile.
     */
    private volatile boolean running = false;
    private volatile boolean cancelled = false;

    private entities.Request request; // cleared at end of run

    /**
     * Receive buffer for every instance, made on first construction at Config.bufferSize; a
     * response must fit it or fetch fails with a data overload error.
     */
    private static byte[] buffer;

    private volatile int state;
    /**
     * length is -1 until headers arrive, then the header value or a guess, and finally the number
     * of bytes read; received counts bytes read so far.
     */
    private volatile int length;
    private volatile int received;
    private volatile int sent;
    /**
     * Size of the multipart body built for an upload.
     */
    private volatile int bodyLength;
    /**
     * When true, each request without file data is sent as a form POST.
     */
    private boolean dataOnly;
    private boolean headersSet;
    /**
     * Added after each request path: msid and version, then any extra params from config.
     */
    private String queryParams;

    private volatile HttpConnection connection;
    private volatile InputStream inputStream;

    /**
     * True unless keep-alive is configured; GET requests then send Connection: close.
     */
    private boolean closeAfter;
    /**
     * When true, the network exceptions caught in fetch leave state and error message unchanged.
     */
    private volatile boolean quiet;

    public HttpFetcher() {
        // The buffer is allocated only once; later instances reuse it.
        if (buffer == null) {
            buffer = new byte[Config.bufferSize];
        }
        closeAfter = !Config.keepAlive;
        state = IDLE;
        dataOnly = Config.dataOnlyDefault;
        quiet = false;
        headersSet = false;

        queryParams = "&msid=" + Config.msid + "&ver=" + Config.version;

        if (Config.extraParams != null) {
            queryParams += Config.extraParams;
        }
    }

    /**
     * Replaces the buffer with a larger empty one and returns its size; a request's responseData
     * still points at the old array.
     */
    public static int growBuffer(int extra) {
        buffer = new byte[buffer.length + extra];
        System.gc();
        return buffer.length;
    }

    public static int bufferLength() {
        return buffer.length;
    }

    public static void setBufferSize(int size) {
        buffer = new byte[size];
        System.gc();
    }

    public final boolean isRunning() {
        return running;
    }

    public final int getState() {
        return state;
    }

    public final int getReceived() {
        return received;
    }

    public final int getSent() {
        return sent;
    }

    public final int getBodyLength() {
        return bodyLength;
    }

    public final int getLength() {
        return length;
    }

    /**
     * The flag is set first so the fetch thread stops at its next check, then the streams are
     * closed from another thread.
     */
    public final void cancel() {
        cancelled = true;
        closeAsync();
    }

    /**
     * running and length are set before the thread starts, so a caller polling right after launch
     * sees a running fetch of unknown length.
     */
    public static HttpFetcher launch(entities.Request request) {
        HttpFetcher hfetcher = new HttpFetcher();
        hfetcher.running = true;
        hfetcher.request = request;
        request.activeCount++;
        hfetcher.received = 0;
        hfetcher.length = -1;
        Thread t = new Thread(hfetcher);
        t.start();

        return hfetcher;
    }

    public final void run() {
        // The whole fetch runs while this object's lock is held.
        synchronized (this) {
            cancelled = false;
            running = true;
            state = CONNECTING;
            int res = fetch();
            if (state != ERROR) {
                state = IDLE;
            }
            running = false;
            // On abort the request gets responseLength -1; a successful fetch has already set the
            // real length.
            if (res == -1) {
                request.responseLength = res;
            }
            // The request is dropped so the fetcher keeps no reference to it after finishing.
            request = null;
        }
    }

    /**
     * @return the response length, or -1 when aborted
     */
    private int fetch() {
        connection = null;
        inputStream = null;
        int i = 0;
        try {
            connection = openConnection();   // modifies state
            if (connection == null) {
                return -1; //abort, error handled
            }

            // Cancel is checked after each blocking step, so an aborted fetch returns -1 without
            // touching the request's data.
            if (cancelled) {
                return -1; //abort
            }
            inputStream = connection.openInputStream();

            if (cancelled) {
                return -1; //abort
            }

            state = DONE;
            // getLength is -1 when the server sends no length, and a guess is then used for
            // progress: a third of the buffer in byte mode, 1000 in chunk mode.
            length = (int) connection.getLength();

            if (length < 0 && !Config.chunkRead) {
                length = buffer.length / 3;
            }
            if (length < 0 && Config.chunkRead) {
                length = 1000;
            }
            if (!Config.chunkRead) {
                //Safe Reading with byte by byte read
                int b;
                while ((b = inputStream.read()) != -1) {
                    // A body that fills the buffer exactly is accepted: with a 1000-byte buffer,
                    // the 1001st byte finds i == 1000 and throws.
                    if (i == buffer.length)
                    {
                        throw new IOException("Data overload from server");
                    }

                    if (cancelled) {
                        return -1; //abort
                    }
                    buffer[i] = (byte) b;

                    i++;
                    // Progress is published every 325 bytes and once more at the end.
                    if (i % 325 == 0) {
                        if (cancelled) {
                            return -1; //abort
                        }
                        received = i;
                    }
                }
                // length becomes the real byte count, replacing the header value or guess.
                received = i;
                length = i;

            } else   //reads in 256-byte chunks
            {
                byte[] dummyBuffer = new byte[256];
                int read;

                for (; ; ) {
                    read = inputStream.read(dummyBuffer, 0, dummyBuffer.length);

                    if (cancelled) {
                        return -1;  //abort
                    }

                    if (read == -1) { // end of HTTP Message
                        received = i;
                        length = i;
                        break;
                    }

                    for (int j = 0; j < read; j++) {
                        // The copy throws as soon as a byte would land past the buffer's end.
                        if (j + i >= buffer.length) {
                            throw new IOException("Data overload from server");
                        }

                        buffer[i + j] = dummyBuffer[j];
                    }

                    i += read;
                    received = i;
                }
            }

            // Status codes above 202 set ERROR and put the body into the message: all of it under
            // 200 bytes, else the first 35, and none at 10 bytes or fewer. The data is still
            // handed to the request below.
            if (connection.getResponseCode() > 202) {
                state = ERROR;
                request.errorMessage = "Http Response Code - " + connection.getResponseCode();
                if (connection.getResponseMessage() != null)
                    request.errorMessage = request.errorMessage + ":  " + connection.getResponseMessage();

                if (received > 10) {
                    request.errorMessage = request.errorMessage + "\n";
                    if (received < 200)
                        request.errorMessage = request.errorMessage + new String(buffer, 0, received);
                    else
                        request.errorMessage = request.errorMessage + new String(buffer, 0, 35);
                }
            }

            // An empty body counts as an error whatever the status code.
            if (length < 1) {
                request.errorMessage = "IO Error: Server Communication cut. Please try again.";
                state = ERROR;
                return -1;
            }

            // A cancel that comes during these last steps leaves the request's data unchanged.
            if (!cancelled) {
                request.responseData = buffer;
                request.responseLength = length;
            }

        } catch (NullPointerException e) {
            // Each catch sets running to false and, unless quiet, sets ERROR with a message; a
            // SecurityException also attaches the configured permission help.
            running = false;

            if (!quiet) {
                state = ERROR;
                request.errorMessage = "IO Error: Please try again.";
            }
        } catch (SecurityException e) {
            running = false;

            if (!quiet) {
                state = ERROR;
                request.errorMessage = "Connection not allowed.  Please allow and try again.\n";
                request.permissionHelp = Config.permissionHelpText;
            }
        } catch (IOException e) {
            running = false;

            if (!quiet) {
                if (e.getMessage() != null && e.getMessage().trim().length() != 0) {
                    request.errorMessage = ("IO Error: Please try again.  " + e.getMessage());
                } else {
                    request.errorMessage = "IO Error: No further details.  Please try again.";
                }
                state = ERROR;
            }
        } catch (final Exception e) {
            // Any other exception sets ERROR even when quiet, with no message.
            running = false;

            state = ERROR;
        } finally {
            // Streams are closed whether the fetch succeeded, failed or aborted; close errors are
            // ignored and the fields cleared.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                inputStream = null;
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
                connection = null;
            }
        }
        // After a caught exception this is whatever length held at that moment: -1 before the
        // headers, else the header value or the guess.
        return length;
    }

    private HttpConnection openConnection() throws IOException {
        connection = null;

        // Upload: builds a one-part multipart/form-data body in memory; the boundary written in
        // the body must match the one in the Content-Type header.
        if (request.fileData != null) // upload files
        {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bo.write("--AaB03x\r\n".getBytes());
            bo.write(("Content-Disposition: form-data; name=\"" + request.fieldName + "\"").getBytes());
            if (request.fileName != null) {
                bo.write(("; filename=\"" + request.fileName + "\"").getBytes());
            }

            bo.write("\r\n".getBytes());

            if (request.mimeType != null) {
                bo.write(("Content-Type: " + request.mimeType + "\r\n").getBytes());
            }

            bo.write("\r\n".getBytes());
            bo.write(request.fileData);
            bo.write("\r\n".getBytes());
            bo.write("--AaB03x--\r\n".getBytes());

            byte[] postData = bo.toByteArray();
            bo.close();
            bodyLength = postData.length;

            // Uploads open the plain URL with the query params, without encryption.
            connection = (HttpConnection) Connector.open(request.baseUrl + request.path + queryParams, Connector.READ_WRITE);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Length", bodyLength + "");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=AaB03x");
            connection.setRequestProperty("Accept", "image/png");
            connection.setRequestProperty("Connection", "close");

            state = UPLOADING;

            OutputStream os = connection.openOutputStream();
            try {
                // Bytes are written one at a time; sent is updated at index 0, 2048, 4096 and so
                // on, so it lags the true count by up to 2047 bytes.
                for (int i = 0; i < postData.length; i++) {
                    os.write(postData[i]);
                    if (i % 2048 == 0)
                        sent = i;
                }
            } finally {
                os.close();
            }
        } else if (dataOnly || request.postBody != null) // POST the path as form data
        {
            // Form POST: path and query params form the body, as they are or encrypted and encoded
            // into an iurl field, and only the base URL is opened.
            String path = request.path + queryParams;
            String data2Encrypt;

            if (Config.plainUrls) data2Encrypt = path;
            else
                data2Encrypt = "iurl=" + Crypto.encode(encrypt(path));
            // encrypt sets ERROR on failure, and then nothing is sent.
            if (state == ERROR) {
                return null;
            }

            connection = (HttpConnection) Connector.open(request.baseUrl);
            if (connection == null) {
                state = ERROR;
                return null;
            }
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", Integer.toString(data2Encrypt.length()));

            OutputStream os = connection.openOutputStream();
            os.write(data2Encrypt.getBytes());
            os.close();


            // Waits 400 ms after sending the body, before fetch opens the input stream.
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                ;
            }
        } else {

            try {
                // GET: the full URL by default; unless plainUrls is set, path and params are
                // encrypted and encoded into an iurl value added to the base URL.
                String url2Open = request.baseUrl + request.path + queryParams;
                if (!Config.plainUrls) {
                    String data2Encrypt = request.path + queryParams;
                    data2Encrypt = encrypt(data2Encrypt);
                    if (state == ERROR) {
                        return null;
                    }
                    data2Encrypt = "iurl=" + Crypto.encode(data2Encrypt);
                    url2Open = request.baseUrl + data2Encrypt;
                }
                connection = (HttpConnection) Connector.open(url2Open);
            } catch (ConnectionNotFoundException e) {
                state = ERROR;
                if (e.getMessage() != null && e.getMessage().trim().length() != 0)
                    request.errorMessage = ("IO Error: " + e.getMessage());
                else
                    request.errorMessage = "IO Error: unable to connect, please try again.";
                return null;
            }

            if (connection == null) {
                state = ERROR;
                request.errorMessage = "IO Error: no connection";
                return null;
            }
            connection.setRequestMethod(HttpConnection.GET);
            if (closeAfter)
                connection.setRequestProperty("Connection", "close");


            if (!headersSet) {
                // A mime value in the path sets the accept header: path
                // "a?x=1&mime=text/plain&y=2" gives "text/plain", read from mimePos + 5 to the
                // next '&'. A "mime" at index 0 is ignored.
                int mimePos = request.path.indexOf("mime");
                if (mimePos > 0) // mime parameter present in the path
                {
                    int mimeEnd = request.path.indexOf('&', mimePos);
                    // indexOf returns -1 when no '&' follows, which is below mimePos, so the value
                    // runs to the end of the path.
                    if (mimeEnd < mimePos) mimeEnd = request.path.length();
                    String type = request.path.substring(mimePos + 5, mimeEnd);
                    connection.setRequestProperty("accept", type);
                } else if (request.category == 1) {
                    switch (request.contentType) {
                        case 11:
                            connection.setRequestProperty("accept", "app/binary");
                            break;

                        case 14:
                        case 15:
                        case 24:
                        case 25:
                        case 27:
                            connection.setRequestProperty("accept", "application/binary");
                            break;
                        default:
                            connection.setRequestProperty("accept", "image/png");
                            break;
                    }
                } else {
                    connection.setRequestProperty("accept", "application/octet-stream");
                }
            }

            if (Config.fakeSprintLocation) {
                System.out.println("FAKING SPRINTLBS");
                connection.setRequestProperty("X-PCS-Location", "Dana says Location information not available: Code 2:3");
            }
        }
        return connection;
    }

    /**
     * Returns "" on failure and sets ERROR; the caller then abandons the request instead of
     * sending it.
     */
    private String encrypt(String string) {
        String rst = "";
        try {
            rst = Crypto.encrypt(6, string);
        } catch (IllegalArgumentException e) {
            state = ERROR;
            // With an empty exception message no errorMessage is written, but state is still
            // ERROR.
            if (e.getMessage() != null && e.getMessage().trim().length() != 0)
                request.errorMessage = ("Encryption Error: " + e.getMessage());
        }
        return rst;
    }

    /**
     * Unlike the finally block in fetch, this leaves both fields set after closing.
     */
    private void closeStreams() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) { //do nothing
            }
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Closes the connection on a separate thread.
     */
    public final void closeAsync() {
        // When parallel fetching is allowed, a fetch still in CONNECTING is not closed here; only
        // the cancelled flag stops it.
        if (state == CONNECTING && Config.allowParallel)
            return;


        Runnable task = new Runnable() {
            public final void run() {
                closeFrom(HttpFetcher.this);
            }
        };
        Thread t = new Thread(task);
        t.start();
    }

    static void closeFrom(HttpFetcher hfetcher) {
        hfetcher.closeStreams();
    }
}

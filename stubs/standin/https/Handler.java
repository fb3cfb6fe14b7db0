/*
 * Stand-in routing of https: a fixed https host named in the code (e.g. the adPOPcorn offerwall)
 * is sent to the local server stand-in instead, https://HOST/PATH becoming
 * http://127.0.0.1:18080/HOST/PATH. The run enables it with -Djava.protocol.handler.pkgs=standin
 * (surefire argLine), so no test reaches another host.
 */
package standin.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // Unlike the JDK https handler, this opens plain HTTP and ignores the URL's port.
        return new URL("http", "127.0.0.1", standin.StandInServer.PORT, "/" + url.getHost() + url.getFile()).openConnection();
    }
}

/*
 * The three public methods differ only in how they build the parameter elements; call wraps them,
 * posts the envelope and reads the reply. Every request therefore shares one set of timeouts, one
 * set of headers and one parsing path.
 */
package com.calverix.digisales;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Calls one operation of the SOAP 1.1 web service: one element per parameter, the reply is the
 * text of the operation's Result element, or null when it has none. When the system property
 * digisales.server is set (for example http://127.0.0.1:8089) it replaces the scheme, host and
 * port of the given URL.
 */
public class KSoapConnector {
    private final String method;
    private final String namespace;
    private final String url;

    public KSoapConnector(String method, String namespace, String url) {
        this.method = method;
        this.namespace = namespace;
        this.url = url;
    }

    public Object CallSoap(List<NameValuePair> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (NameValuePair param : params) {
            // Elements follow the list's order, and a repeated name gives repeated elements.
            element(body, param.getName(), param.getValue());
        }
        return call(body);
    }

    public Object CallSoapUpdateStatus(int messageId, String userId) throws Exception {
        StringBuilder body = new StringBuilder();
        element(body, "MessageId", String.valueOf(messageId));
        element(body, "UserId", userId);
        return call(body);
    }

    public Object CallSoapGetNotification(String asoId) throws Exception {
        return call(element(new StringBuilder(), "ASOid", asoId));
    }

    private static StringBuilder element(StringBuilder body, String name, String value) {
        // Values are HTML-escaped so characters such as < and & cannot break the XML; names go in
        // as they are. A null value becomes an empty element, e.g. <UserId></UserId>.
        return body.append('<').append(name).append('>').append(value == null ? "" : TextUtils.htmlEncode(value))
                .append("</").append(name).append('>');
    }

    private Object call(StringBuilder body) throws Exception {
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + " xmlns=\"" + namespace + "\">" + body + "</" + method + ">"
                + "</soap:Body></soap:Envelope>";
        URL target = new URL(url);
        String server = System.getProperty("digisales.server");
        if (server != null && !server.isEmpty()) {
            // getFile keeps the path and query and resolves them against the override, so only the
            // scheme, host and port change.
            target = new URL(new URL(server), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            // Thirty seconds to connect and sixty to read, both given in milliseconds; going past
            // either throws to the caller.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Namespace and method are joined with no separator, so the namespace must end with
            // one, such as a trailing slash.
            connection.setRequestProperty("SOAPAction", "\"" + namespace + method + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(envelope.getBytes("UTF-8"));
            out.close();

            // An HTTP error status, such as the 500 that comes with a SOAP fault, makes this throw
            // an IOException rather than parse the fault.
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // With namespaces processed, getName is the local name, so the tag matches
                // whatever prefix the server uses. For the method ASOLogin the tag sought is
                // ASOLoginResult.
                if (event == XmlPullParser.START_TAG && parser.getName().equals(method + "Result")) {
                    // nextText throws if the element holds child elements rather than text.
                    return parser.nextText();
                }
            }
            return null;
        } finally {
            // Runs after the return value is read, whether the result is text, null or an
            // exception.
            connection.disconnect();
        }
    }
}

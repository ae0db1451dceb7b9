/*
 * Runs SIP call setup over a WebSocket for a WebRTC session, building each SIP request as
 * CRLF-joined text and parsing replies line by line. open() connects with an OkHttp client that
 * adds the sip subprotocol header and can trust one supplied CA. On connect the listener sends an
 * INVITE without a body, and the first 401 reply yields a nonce and a start callback. The caller
 * then sends its SDP offer as a digest-authenticated INVITE, and a 200 OK triggers an ACK and
 * passes the answer SDP to the delegate. close() sends a BYE built from headers of the last
 * received message, and the Call-ID, nonce and last received message are shared between the
 * listener's callbacks and the send methods.
 */
package org.bradarex.apprtc;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import jp.co.bravino.sample.common.StringHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.Buffer;
import okio.ByteString;

import org.json.JSONObject;

import timber.log.Timber;

public class SipMessageHandler {

    // SIP パラメータ
    private final String SIP_VERSION = "SIP/2.0";
    private final String SIP_PROTOCOL = "TCP";
    private final String LOCAL_ADDRESS = "0.0.0.0";
    private final String PORT = "5060";
    /**
     * Used as the digest realm both inside the hash and in the Authorization header.
     */
    private final String REALM = "asterisk";
    /**
     * Line separator for every built message and the split token for every parsed one.
     */
    private static final String deliminater = "\r\n";

    // データ
    private WebRTCMessageHandler.WebRTCMessageHandlerDelegate delegate;
    /**
     * Replaced wholesale by open(); the constructor's empty instance keeps the header builders
     * from dereferencing null before then.
     */
    private WebRTCSipMessageParameter parameter;
    // WebSocket
    private WebSocket mWebSocketClient;
    private WebSocketObserver wsObserver;
    /**
     * Generated on first use by setCallId and then reused for every later request, so all messages
     * built here share one Call-ID.
     */
    private String callId = "";
    /**
     * Full text of the latest incoming message, stored by onMessage; ACK and BYE copy its Via,
     * From and To lines.
     */
    private String lastReceiveMessage = "";
    /**
     * Set on the first 401 reply so later 401 replies are ignored; nothing here clears it.
     */
    private boolean didReceiveUnAuthorized = false;

    private static final String TAG = "SipMessageHandler";


    /**
     * A null delegate is replaced by NullDelegate so the callbacks below can be invoked without
     * null checks.
     */
    public SipMessageHandler(WebRTCMessageHandler.WebRTCMessageHandlerDelegate delegate) {
        this.parameter = new WebRTCSipMessageParameter();

        if (delegate == null) {
            this.delegate = new WebRTCMessageHandler.NullDelegate();
        } else {
            this.delegate = delegate;
        }
    }

    /**
     * Builds a fresh OkHttpClient per call, so the interceptor and trust settings apply only to
     * this socket; isCaller is not read here. newWebSocket connects asynchronously, so a later
     * failure arrives through WebSocketObserver.onFailure, while the catch covers errors raised
     * synchronously, such as a malformed URL rejected by Request.Builder.url.
     */
    public void open(WebRTCSipMessageParameter parameter, boolean isCaller) {

        Timber.d("OPENNNNN!!!!!!!");
        this.parameter = parameter;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);

        // With no CA text, or CA text that cannot be turned into a context, the client keeps the
        // platform's default trust.
        if(!TextUtils.isEmpty(parameter.sslCa)) {
            SSLContext sslContext = makeSSLContext(parameter.sslCa);
            if (sslContext != null) {
                Timber.i("set sslContext");
                builder.sslSocketFactory(sslContext.getSocketFactory());
            }else{
                Timber.w("sslContext is null");
            }
        }else{
            Timber.w("sslContext is null");
        }

        OkHttpClient client = builder.build();
        wsObserver = new WebSocketObserver();

        Timber.d(parameter.url);
        try {
            mWebSocketClient = client.newWebSocket(new Request.Builder().url(parameter.url).build(), wsObserver);
            // DispatcherのExecutorServiceスレッドプールのスレッドを全て停止
            client.dispatcher().executorService().shutdown();
        } catch (Exception e) {
            Timber.e("Websocket Error " + e.getMessage());
            this.delegate.webRTCMessageHandlerDidReceiveErrorCode(WebRTCConfig.ESWebRTCEndCode.MessageSocketFailure, e.getMessage());
            return;
        }
    }

    /**
     * Sends BYE, waits one second, then cancels the socket. OkHttp's cancel() discards messages
     * still queued, so the sleep gives the BYE time to be written, blocking the calling thread
     * meanwhile. The delegate is then swapped for NullDelegate so callbacks caused by the cancel
     * reach no one.
     */
    public void close() {
        Timber.d(".");
        if (mWebSocketClient != null) {
            try {
                mWebSocketClient.send(stopMessage());
            } catch (Exception e) {
                Timber.w(e);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Timber.w(e);
            }
            try {
                mWebSocketClient.cancel();
            } catch (Exception e) {
                Timber.w(e);
            }
        }
        this.delegate = new WebRTCMessageHandler.NullDelegate();
    }

    /**
     * Sends the SDP offer as the second, authenticated INVITE; the digest uses the nonce from the
     * earlier 401, or an empty nonce if none has arrived.
     */
    public void sendOfferMessage(String message) {
        Timber.d(".");
        if (mWebSocketClient != null)
            mWebSocketClient.send(offerMessage(message));
    }

    /**
     * Sends an ACK whose headers come from the last received message; answerMessage puts no body
     * in it, so the message argument does not reach the socket.
     */
    public void sendAnswerMessage(String message) {
        Timber.d(".");
        if (mWebSocketClient != null)
            mWebSocketClient.send(answerMessage(message));
    }

    public void sendOption(JSONObject message) {

        Timber.d(".");
        if (mWebSocketClient != null)
            mWebSocketClient.send(optionMessage(message.toString()));
    }
    
    public void sendChangePeerQuality(int level) {
    //do nothing
    }

    private String getUri() {
        return String.format("sip:%s@%s", parameter.peerName, parameter.sipUri);
    }

    private String setStartLine(String methodType) {
        return String.format("%s %s %s", methodType, getUri(), SIP_VERSION);
    }

    /**
     * Each call draws a fresh branch, so every request carries a new branch value.
     */
    private String setVia() {

        return String.format("Via: %s/%s %s:%s;branch=%s", SIP_VERSION, SIP_PROTOCOL, LOCAL_ADDRESS, PORT, setBranch());
    }

    private String setMaxForwards() {
        return String.format("Max-Forwards: 70");
    }

    /**
     * A new random tag is drawn on each call and prefixed with s, so each request built here gets
     * a different From tag.
     */
    private String setFrom() {
        return String.format("From: \"%s\"<sip:%s@%s>;tag=s%s", parameter.localName, parameter.localName, parameter.sipUri, getTag());
    }

    private String setTo() {
        return String.format("To: \"%s\"<sip:%s@%s>", parameter.peerName, parameter.peerName, parameter.sipUri);
    }

    private String setCallId() {
        if (callId == null || callId.length() == 0) {
            callId = String.format("%07d", getRand());
        }
        return String.format("Call-ID: %s@%s", callId, parameter.sipUri);
    }

    /**
     * Two random numbers, each padded to at least seven digits, joined after the fixed prefix.
     */
    private String setBranch() {
        return String.format("z9hG4bk-%07d-%07d", getRand(), getRand());
    }

    /**
     * Numbers used by the callers: 1 for the first INVITE, 2 for the authenticated INVITE and its
     * ACK, 3 for BYE.
     */
    private String setCseq(int n, String methodType) {
        return String.format("CSeq: %d %s", n, methodType);
    }

    private String setContact() {
        return String.format("Contact: <sip:%s>", (String.format("%s@%s", parameter.localName, parameter.sipUri)));
    }

    private String setContentType() {
        return String.format("Content-Type: application/sdp");
    }

    private String setContentLength(int n) {
        return String.format("Content-Length: %d", n);
    }

    /**
     * Wraps the digest response in a Digest Authorization header; username is localName, and
     * algorithm is written unquoted.
     */
    private String setAuthorization(String realm, String nonce, String uri, String algorithm) {
        String response = getAuthorizationCode(parameter.localName, parameter.authorizationCode, uri, nonce);
        return String.format("Authorization: Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\", algorithm=%s", parameter.localName, REALM, nonce, uri, response, algorithm);
    }

    /**
     * Returns just CRLF: appended after a header it ends the line, and once more on its own it
     * forms the empty line that ends the header section.
     */
    private String setBlankLine() {
        return String.format("%s", deliminater);
    }

    /**
     * 開始時にInviteをするメッセージ
     */
    private String startMessage() {
        // Initial INVITE with no credentials and no body, sent from onOpen; the server's 401 to it
        // supplies the nonce.
        String message = "";
        message += setStartLine("INVITE") + setBlankLine();
        message += setVia() + setBlankLine();
        message += setMaxForwards() + setBlankLine();
        message += setFrom() + setBlankLine();
        message += setTo() + setBlankLine();
        message += setCallId() + setBlankLine();
        message += setCseq(1, "INVITE") + setBlankLine();
        message += setContact() + setBlankLine();
        message += setContentLength(0) + setBlankLine();
        message += setBlankLine();

        return message;
    }

    private String stopMessage() {
        // Via, From and To are copied verbatim from the last received message; if nothing has
        // arrived yet, those three lines are empty.
        String message = "";
        message += setStartLine("BYE") + setBlankLine();
        message += getVia(lastReceiveMessage) + setBlankLine();
        message += getFrom(lastReceiveMessage) + setBlankLine();
        message += getTo(lastReceiveMessage) + setBlankLine();
        message += setCallId() + setBlankLine();
        // CSeq 3, a new request in the dialog after the CSeq 2 INVITE.
        message += setCseq(3, "BYE") + setBlankLine();
        message += setContentLength(0) + setBlankLine();
        message += setBlankLine();

        return message;
    }

    /**
     * Offerをするメッセージ
     */
    private String offerMessage(String sdp) {
        // Authenticated INVITE carrying the SDP: CSeq 2 follows the unauthenticated CSeq 1, the
        // digest hashes the nonce saved by the listener, and Content-Length is the SDP's char
        // count, e.g. 812 for an 812-char SDP.
        String message = "";
        message += setStartLine("INVITE") + setBlankLine();
        message += setVia() + setBlankLine();
        message += setMaxForwards() + setBlankLine();
        message += setFrom() + setBlankLine();
        message += setTo() + setBlankLine();
        message += setCallId() + setBlankLine();
        message += setCseq(2, "INVITE") + setBlankLine();
        message += setContact() + setBlankLine();
        message += setAuthorization(REALM, wsObserver.nonce, getUri(), "MD5") + setBlankLine();
        message += setContentType() + setBlankLine();
        message += setContentLength(sdp.length()) + setBlankLine();
        message += setBlankLine();
        // The body follows the empty line directly.
        message += sdp;

        return message;
    }
    
    private String answerMessage(String sdp) {
        // ACK for the 200 OK to the CSeq 2 INVITE, so it keeps CSeq number 2 with method ACK;
        // onMessage stores that 200 OK in lastReceiveMessage before calling here, so its headers
        // are the ones copied.
        String message = "";
        message += setStartLine("ACK") + setBlankLine();
        message += getVia(lastReceiveMessage) + setBlankLine();
        message += getFrom(lastReceiveMessage) + setBlankLine();
        message += getTo(lastReceiveMessage) + setBlankLine();
        message += setCallId() + setBlankLine();
        message += setCseq(2, "ACK") + setBlankLine();
        message += setContentLength(0) + setBlankLine();
        message += setBlankLine();
        return message;
    }

    private String optionMessage(String s) {
        String message = "";
        return message;
    }

    /**
     * Computes the digest response as MD5(MD5(id:realm:password):nonce:MD5(INVITE:uri)), each hash
     * rendered as 32 lowercase hex chars. The method is fixed to INVITE and strings are encoded
     * with the platform default charset. If MD5 is unavailable the empty string is returned.
     */
    private String getAuthorizationCode(String id, String password, String tempUri, String receivedNonce) {
        String response = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            String md5_1 = id + ":" + REALM + ":" + password;
            String md5_2 = "INVITE" + ":" + tempUri;

            String hash1;
            String hash2;

            // Hash化
            byte[] md5bytes = md5.digest(md5_1.getBytes());
            hash1 = "";
            for (int i = 0; i < md5bytes.length; i++) {
                // %x on a byte prints it as unsigned, so -1 gives ff and 10 gives 0a.
                hash1 += String.format("%02x", md5bytes[i]);
            }

            md5bytes = md5.digest(md5_2.getBytes());
            hash2 = "";
            for (int i = 0; i < md5bytes.length; i++) {
                hash2 += String.format("%02x", md5bytes[i]);
            }

            md5_1 = hash1 + ":" + receivedNonce + ":" + hash2;

            md5bytes = md5.digest(md5_1.getBytes());
            response = "";
            for (int i = 0; i < md5bytes.length; i++) {
                response += String.format("%02x", md5bytes[i]);
            }

            Timber.d("response=" + response);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Digits only; setFrom adds the s prefix.
     */
    private String getTag() {
        return String.format("%07d", getRand());
    }

    private int getRand() {

        // 0 から 999999998 までの値を生成する
        SecureRandom random = new SecureRandom();
        // Callers format with %07d, so results below 1000000 are zero-padded, e.g. 42 becomes
        // 0000042, while larger ones print up to nine digits.
        int rand = random.nextInt(999999999);
        return rand;
    }

    /**
     * Returns the first line containing "Via: ", or an empty string when none does, including for
     * an empty input.
     */
    private String getVia(String s) {
        String[] array = s.split(deliminater);
        String via = "";
        for (int i = 0; i < array.length; i++) {
            String buff = array[i];
            if (buff.contains("Via: ")) {
                return buff;
            }
        }

        return via;
    }

    /**
     * Same first-match scan, for "From: ".
     */
    private String getFrom(String s) {
        String[] array = s.split(deliminater);
        String from = "";
        for (int i = 0; i < array.length; i++) {
            String buff = array[i];
            if (buff.contains("From: ")) {
                return buff;
            }
        }

        return from;
    }

    /**
     * Same first-match scan, for "To: ".
     */
    private String getTo(String s) {
        String[] array = s.split(deliminater);
        String to = "";
        for (int i = 0; i < array.length; i++) {
            String buff = array[i];
            if (buff.contains("To: ")) {
                return buff;
            }
        }

        return to;
    }

    /**
     * OkHttp listener whose callbacks run on OkHttp's threads, so the delegate methods it calls
     * are invoked from there. It owns the nonce that offerMessage reads.
     */
    private class WebSocketObserver extends WebSocketListener {

        private static final int NORMAL_CLOSURE_STATUS = 1000;
        /**
         * Empty until the first 401; offerMessage hashes whatever is here at send time.
         */
        protected String nonce = "";

        /**
         * The connection's first frame is the unauthenticated INVITE.
         */
        @Override
        public void onOpen(WebSocket webSocket, Response response) {

            Timber.i("Websocket is Opened");
            // start inviteをするメッセージを送信する
            webSocket.send(startMessage());
        }

        /**
         * Answers the server's close frame with code 1000 to finish the close handshake, clears
         * the client so later sends are skipped, and reports MessageSocketCLose with the server's
         * reason.
         */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Timber.i("Websocket onClosing :" + code + "," + reason);
            webSocket.close(NORMAL_CLOSURE_STATUS, null);
            mWebSocketClient = null;
            delegate.webRTCMessageHandlerDidReceiveErrorCode(WebRTCConfig.ESWebRTCEndCode.MessageSocketCLose, reason);
        }

        /**
         * Transport or handshake failure: no close frame is sent, the client is cleared, and
         * MessageSocketCLose is reported with the exception message.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Timber.w("Websocket onFailure :" + t.getLocalizedMessage());
            mWebSocketClient = null;
            delegate.webRTCMessageHandlerDidReceiveErrorCode(WebRTCConfig.ESWebRTCEndCode.MessageSocketCLose, t.getMessage());
        }

        // receive message
        @Override
        public void onMessage(WebSocket webSocket, String s) {
            // split drops trailing empty strings, so a frame of only CRLFs yields a zero-length
            // array and stops here; an empty frame yields one empty element and stops at the next
            // check.
            String[] array = s.split(deliminater);
            if (array.length < 1) {
                Timber.w("Websocket failed to get methodType");
                return;
            }

            // memory
            lastReceiveMessage = s;

            // sipの戻りメッセージを取得
            String methodType = array[0];
            if (methodType == null || methodType.length() == 0) {
                Timber.w("Websocket methodType is empty");
                return;
            }
            Timber.i("Websocket methodType is " + methodType);

            // Unauthorizedのメッセージであれば
            if (methodType.contains("Unauthorized")) {
                // 無視すべきであればメソッドを最後まで実行せずリターンする
                if (didReceiveUnAuthorized) {
                    return;
                }
                didReceiveUnAuthorized = true;
                // The nonce is stored before the callback, so an offer sent from inside the
                // callback already hashes it.
                nonce = getNonce(array);
                delegate.webRTCMessageHandlerDidReceiveStartCode(0);
                return;
            }

            // Tryingや180 Ringingなどの暫定応答(1xx)であれば、処理をしない
            if (methodType.contains("Trying") || methodType.startsWith(SIP_VERSION + " 1")) {
                // 処理をせず終了する
                return;
            }
            //200 OKのメッセージであれば、処理をする
            if (methodType.contains("200 OK")) {
                // The answer SDP is everything from the first v= line on, or an empty string if
                // there is none; the ACK is sent before the delegate sees the SDP.
                String sdp = getSdp(array);
                if (mWebSocketClient != null)
                    mWebSocketClient.send(answerMessage(""));
                delegate.webRTCMessageHandlerDidReceiveAnswer(sdp);
                return;
            }

            // Reached by any first line other than the ones matched above, for example a BYE
            // request. The whole message is reported as an error. The order of the checks
            // matters because they use contains().
            switch (methodType) {
                default:
                    Timber.e("Websocket " + methodType + " is not allocated!");
                    delegate.webRTCMessageHandlerDidReceiveErrorCode(WebRTCConfig.ESWebRTCEndCode.MessageSocketInvalidMethod, s);
            }
        }

        /**
         * Binary frames are only logged as hex.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString byteString) {
            Timber.i("Websocket onRawTextMessage :" + byteString.hex());
        }

        private String getSdp(String[] sArray) {
            int index = -1;
            for (int i = 0; i < sArray.length; i++) {
                if (sArray[i].startsWith("v=")) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return "";
            }
            String sdp = "";
            for (int i = index; i < sArray.length; i++) {
                sdp += sArray[i];
                sdp += "\r\n";
            }

            return sdp;
        }

        /**
         * Takes the first line containing Authenticate, such as a WWW-Authenticate header, and
         * works on an empty string when there is none.
         */
        private String getNonce(String[] sArray) {

            String buff = "";
            String substr;
            for (int i = 0; i < sArray.length; i++) {
                if (sArray[i].contains("Authenticate")) {
                    buff = sArray[i];
                    break;
                }
            }

            substr = StringHelper.INSTANCE.getSubString(buff, "nonce=", ",");
            // A null from the comma-bounded lookup retries with an empty end marker, and a second
            // null yields an empty nonce.
            if (substr == null)
                substr = StringHelper.INSTANCE.getSubString(buff, "nonce=", "");
            if (substr == null)
                return "";
            // Quotes are removed because setAuthorization wraps the nonce in its own quotes.
            substr = substr.replace("\"", "");
            return substr;
        }
    }

    /**
     * Adds Sec-WebSocket-Protocol: sip to the upgrade request, naming the subprotocol for SIP over
     * WebSocket; open() installs it as an application interceptor.
     */
    Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Sec-WebSocket-Protocol","sip")
                    .build();
            return chain.proceed(request);
        }
    };

    /**
     * Wraps the PEM text in an okio Buffer so CertificateFactory can read it as a stream of UTF-8
     * bytes.
     */
    private static InputStream trustedCertificatesInputStream(String cert) {
        Buffer buffer = new Buffer().writeUtf8(cert);
        return buffer.inputStream();
    }

    /**
     * Builds a TLS context that trusts only the certificate parsed from ca instead of the platform
     * roots; generateCertificate reads just the first certificate in the text. Every failing step
     * logs and returns null, which open() answers by keeping the default trust.
     */
    private SSLContext makeSSLContext(String ca) {

        if (ca == null) {
            return null;
        }

        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            Timber.w(e);
            return null;
        }
        InputStream caInput = trustedCertificatesInputStream(ca);
        Certificate c;
        try {
            c = cf.generateCertificate(caInput);
        } catch (CertificateException e) {
            Timber.w(e);
            return null;
        } finally {
            try {
                caInput.close();
            } catch (IOException e) {
                Timber.w(e);
                return null;
            }
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(keyStoreType);
        } catch (KeyStoreException e) {
            Timber.w(e);
            return null;
        }
        try {
            // Loading with a null stream creates an empty keystore, to which the one CA is then
            // added under the alias ca.
            keyStore.load(null, null);
        } catch (CertificateException e) {
            Timber.w(e);
            return null;
        } catch (IOException e) {
            Timber.w(e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            Timber.w(e);
            return null;
        }
        try {
            keyStore.setCertificateEntry("ca", c);
        } catch (KeyStoreException e) {
            Timber.w(e);
            return null;
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf;
        try {
            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            Timber.w(e);
            return null;
        }
        try {
            tmf.init(keyStore);
        } catch (KeyStoreException e) {
            Timber.w(e);
            return null;
        }

        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            Timber.w(e);
            return null;
        }
        try {
            // Null key managers mean no client certificate is offered; a null random means the
            // default source is used.
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (KeyManagementException e) {
            Timber.w(e);
            return null;
        }

        return sslContext;
    }


    /**
     * Connection settings for SIP: sipUri is the host part of every SIP URI built here and sslCa
     * holds PEM certificate text, while the other fields come from the parent class. The fields
     * are package-private so SipMessageHandler reads them directly.
     */
    public static class WebRTCSipMessageParameter extends WebRTCMessageHandler.WebRTCMessageParameter {
        String sipUri = "";
        String  sslCa= "";
        public WebRTCSipMessageParameter(){

        }
        /**
         * loginId becomes localName, used as the From user and the digest username;
         * authorizationCode is the digest password.
         */
        public WebRTCSipMessageParameter(String sipUri, String sslCa, String url, String loginId, String authorizationCode, String peerName) {
            this.sipUri = sipUri;
            this.sslCa = sslCa;
            this.url = url;
            this.localName = loginId;
            this.authorizationCode = authorizationCode;
            this.peerName = peerName;
        }
        public String getSipUri(){
        return sipUri;
        }
    }
}

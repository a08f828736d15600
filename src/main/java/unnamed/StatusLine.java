/*
 * Parses and formats an HTTP response status line as protocol, three-digit code and message. parse
 * accepts two prefixes. The first carries a minor-version digit at index 7 with the code at index
 * 9, and the second is treated as HTTP_1_0 with the code at index 4. Any other shape throws
 * ProtocolException.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Protocol;

public final class StatusLine {

    public final Protocol protocol;

    public final String message;

    public final int code;

    public StatusLine(Protocol protocol, int code, String message) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }


    public static StatusLine parse(String str) throws IOException {
        int codeStart;
        Protocol protocol;
        int parsedCode;
        if (str.startsWith(He72594ad._se_v1("").intern())) {
            // The code starts at index 9, so the line needs a space at index 8 and at least 9
            // characters.
            if (str.length() < 9 || str.charAt(8) != ' ') {
                throw new ProtocolException(He72594ad._se_v1("").intern() + str);
            }

            codeStart = 9;
            // A digit '0' at index 7 maps to HTTP_1_0 and '1' to HTTP_1_1. Anything else is
            // rejected.
            int minorVersion = str.charAt(7) - '0';
            if (minorVersion == 0) {
                protocol = Protocol.HTTP_1_0;
            } else if (minorVersion == 1) {
                protocol = Protocol.HTTP_1_1;
            } else {
                throw new ProtocolException(He72594ad._se_v1("").intern() + str);
            }
        } else if (str.startsWith(He72594ad._se_v1("").intern())) {
            protocol = Protocol.HTTP_1_0;
            codeStart = 4;
        } else {
            throw new ProtocolException(He72594ad._se_v1("").intern() + str);
        }

        // Exactly three characters form the code. For a line with codeStart 9, the code is
        // characters 9 to 11 and codeEnd is 12.
        int codeEnd = codeStart + 3;
        if (str.length() < codeEnd) {
            throw new ProtocolException(He72594ad._se_v1("").intern() + str);
        }

        try {
            parsedCode = Integer.parseInt(str.substring(codeStart, codeEnd));
        } catch (NumberFormatException e) {
            throw new ProtocolException(He72594ad._se_v1("").intern() + str);
        }

        String parsedMessage;
        // A line that ends right after the code gets an empty message. Otherwise a space must
        // follow the code, and the message is everything after it (codeStart+4 equals codeEnd+1).
        if (str.length() > codeEnd) {
            if (str.charAt(codeEnd) != ' ') {
                throw new ProtocolException(He72594ad._se_v1("").intern() + str);
            }

            parsedMessage = str.substring(codeStart + 4);
        } else {
            parsedMessage = "";
        }

        return new StatusLine(protocol, parsedCode, parsedMessage);
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // HTTP_1_0 gets the first prefix and every other protocol gets the second. An empty
        // message, which parse produces for a code-only line, still adds a trailing space.
        builder.append(protocol == Protocol.HTTP_1_0 ? He72594ad._se_v1("").intern() : He72594ad._se_v1("").intern());
        builder.append(' ');
        builder.append(code);
        if (message != null) {
            builder.append(' ');
            builder.append(message);
        }
        return builder.toString();
    }
}

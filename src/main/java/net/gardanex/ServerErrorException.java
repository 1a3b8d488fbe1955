/*
 * IOException for server failures, built either from a response or from a status code and message.
 */
package net.gardanex;

import arch.potato.network.base.Response;

import java.io.IOException;

public final class ServerErrorException extends IOException {
    public ServerErrorException(Response response) {
        // When the response has no message, a fixed fallback text is used.
        super(response.getMessage() != null ? response.getMessage() : "服务器走神了", null);
    }

    public ServerErrorException(int code, String message, IOException cause) {
        // For example, code 503 and message "busy" give "busy, status code: 503", and the cause is
        // kept.
        super(message + ", status code: " + code, cause);
    }
}

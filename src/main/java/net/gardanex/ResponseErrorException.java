/*
 * IOException whose message is the failed response's message.
 */
package net.gardanex;

import arch.potato.network.base.Response;

import java.io.IOException;

public final class ResponseErrorException extends IOException {
    public ResponseErrorException(Response<?> response) {
        super(response.getMessage());
    }
}

/*
 * Exposes the bytes received on one HTTP/2 stream as an okio Source. Incoming data sits in
 * readBuffer. read drains it under the stream's lock, reports consumed bytes back to the peer
 * through window updates, and waits in waitForIo while the buffer is empty and the stream can
 * still deliver data. close discards anything unread, wakes waiting readers through notifyAll on
 * the same stream object, and passes the discarded byte count to connection-level flow control.
 */
package http2.stream;

import java.io.IOException;

import internal.Util;
import okio.Buffer;
import okio.Source;
import okio.Timeout;
import runtime.IntrinsicsKt;
import unnamed.ErrorLogger;

public final class StreamSource implements Source {
    public final Buffer readBuffer;
    public final Buffer writeBuffer;
    public final long streamId;
    public boolean closed;
    /**
     * When true, read ignores any stream error and reports end of stream once the buffer is empty.
     */
    public boolean finished;
    public final Http2Stream stream;

    public StreamSource(Http2Stream http2Stream, long streamId, boolean finished) {
        this.stream = http2Stream;
        this.streamId = streamId;
        this.finished = finished;
        this.writeBuffer = new Buffer();
        this.readBuffer = new Buffer();
    }

    @Override // okio.Source
    public final Timeout timeout() {
        return this.stream.readTimeout;
    }

    @Override // okio.Source, java.io.Closeable
    public final void close() {
        Http2Stream http2Stream = this.stream;
        long discarded;
        // Marking closed and clearing the buffer happen under the stream lock so a concurrent read
        // sees both together; notifyAll wakes readers waiting on the stream so their next pass
        // fails with "stream closed".
        synchronized (http2Stream) {
            this.closed = true;
            Buffer buffer = this.readBuffer;
            discarded = buffer.size;
            buffer.clear();
            http2Stream.notifyAll();
        }
        // Bytes dropped unread are passed to updateConnectionFlowControl so the connection still
        // credits them, done outside the stream lock.
        if (discarded > 0) {
            byte[] EMPTY_BYTE_ARRAY = Util.EMPTY_BYTE_ARRAY;
            this.stream.connection.updateConnectionFlowControl(discarded);
        }
        this.stream.cleanUp();
    }

    @Override // okio.Source
    public final long read(Buffer sink, long byteCount) {
        try {
            IntrinsicsKt.checkNotNullParameter(sink, "sink");
            // A negative byteCount is rejected; 0 is allowed.
            if (!(byteCount >= 0)) {
                throw new IllegalArgumentException(ErrorLogger.describe("byteCount < 0: ", byteCount).toString());
            }
            while (true) {
                Http2Stream http2Stream = this.stream;
                IOException exception;
                boolean retry;
                long read;
                synchronized (http2Stream) {
                    // The read timeout covers each pass of the loop, including any wait, and is
                    // checked when leaving the lock.
                    http2Stream.readTimeout.enter();
                    try {
                        // An error is reported only if the stream has one and finished is false; a
                        // stored errorException takes precedence over a StreamResetException built
                        // from the error code.
                        if (http2Stream.errorCode == null || this.finished) {
                            exception = null;
                        } else {
                            exception = http2Stream.errorException;
                            if (exception == null) {
                                ErrorCode errorCode = http2Stream.errorCode;
                                IntrinsicsKt.checkNotNull(errorCode);
                                exception = new StreamResetException(errorCode);
                            }
                        }
                        // A closed source throws even if data or an error is pending.
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }
                        Buffer buffer2 = this.readBuffer;
                        long available = buffer2.size;
                        if (available > 0) {
                            // Buffered data is returned even when an error is pending; the error
                            // surfaces only once the buffer is empty.
                            read = buffer2.read(sink, Math.min(byteCount, available));
                            long total = http2Stream.readBytesTotal + read;
                            http2Stream.readBytesTotal = total;
                            long unacknowledged = total - http2Stream.readBytesAcked;
                            // A window update is queued once unacknowledged bytes reach half the
                            // peer's initial window: with a window of 65,535 the threshold is
                            // 32,767, so 40,000 unacknowledged bytes trigger an update of 40,000
                            // and the acknowledged count catches up to the total.
                            if (exception == null && unacknowledged >= http2Stream.connection.peerSettings.getInitialWindowSize() / 2) {
                                http2Stream.connection.writeWindowUpdateLater(http2Stream.id, unacknowledged);
                                http2Stream.readBytesAcked = http2Stream.readBytesTotal;
                            }
                            retry = false;
                        } else {
                            if (!this.finished && exception == null) {
                                // nothing buffered yet: wait for more data and try again
                                http2Stream.waitForIo();
                                retry = true;
                            } else {
                                retry = false;
                            }
                            read = -1;
                        }
                    } catch (Throwable th) {
                        // On any exception the timeout is still exited, and if it fired its
                        // timeout exception replaces the original one.
                        http2Stream.readTimeout.throwIfTimedOut();
                        throw th;
                    }
                    http2Stream.readTimeout.throwIfTimedOut();
                }
                if (retry) {
                    continue;
                }
                // With an empty buffer, a pending error is thrown; otherwise -1 signals end of
                // stream.
                if (read != -1) {
                    return read;
                }
                if (exception != null) {
                    throw exception;
                }
                return -1L;
            }
        } catch (Throwable e) {
            // Rethrows checked exceptions such as IOException unchanged, even though read does not
            // declare them.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * The generic cast lets any Throwable be thrown without a throws clause; the RuntimeException
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}

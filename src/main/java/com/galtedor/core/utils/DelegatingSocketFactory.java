/*
 * Wraps another SocketFactory so that each socket it returns is the delegate's own socket after a
 * pass through configureSocket. The four overloads that return a connected socket go through
 * configureOrClose, so a configuration error closes that socket before the error reaches the
 * caller.
 */
package com.galtedor.core.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

public class DelegatingSocketFactory extends javax.net.SocketFactory {

    private final SocketFactory delegate;

    public DelegatingSocketFactory(SocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket socket = this.delegate.createSocket();
        configureSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException {
        Socket socket = this.delegate.createSocket(s, i);
        // The value returned by configureSocket is discarded, so an override must change the given
        // socket in place.
        configureOrClose(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int i1)
            throws IOException {
        Socket socket = this.delegate.createSocket(s, i, inetAddress, i1);
        configureOrClose(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        Socket socket = this.delegate.createSocket(inetAddress, i);
        configureOrClose(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2)
            throws IOException {
        Socket socket = this.delegate.createSocket(inetAddress, i, inetAddress2, i2);
        configureOrClose(socket);
        return socket;
    }

    /**
     * A connected socket whose configuration throws is closed before the error goes on.
     */
    private void configureOrClose(Socket socket) throws IOException {
        // RuntimeException is caught as well, so an unchecked failure in configureSocket also
        // closes the socket, and the original exception is then rethrown unchanged.
        try {
            configureSocket(socket);
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException closeError) {
                // A failure while closing is attached to the original error as suppressed instead
                // of replacing it.
                e.addSuppressed(closeError);
            }
            throw e;
        }
    }

    /**
     * Subclasses can override this method to configure the socket.
     */
    protected Socket configureSocket(Socket socket) throws IOException {
        throw null;
    }
}

package io.ralvotro.mpm.network;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Socket implementation factory that keeps every socket it creates, weakly, so all live ones can be
 * closed together.
 */
public class MPMSocketFactory implements SocketImplFactory {

    //We'll use field to remember the sockets
    private Set<MPMSocketImpl> _openSockets = Collections.newSetFromMap(new WeakHashMap<MPMSocketImpl, Boolean>());

    //Closes all known sockets
    public synchronized void closeAll() {
        // A failure closing one socket is printed and the loop goes on with the rest; closed
        // sockets stay in the set until they are collected.
        for (MPMSocketImpl s : _openSockets) {
            try {
                s.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized SocketImpl createSocketImpl() {
        // 소켓 트래픽을 생성하는
        // 소켓 구현체를 생성 후 반환
        SocketImpl impl = null;
        Logger.d("MPM", LogOption.Type.SOCKET, "Socket Factory", "create");
        try {
            impl = new MPMSocketImpl();
        } catch (ClassNotFoundException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e("MPMSocketFactory", errors.toString());
        } catch (NullPointerException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e("MPMSocketFactory", errors.toString());
        }
        // If construction failed, null is added to the set and returned, and closeAll would then
        // hit a NullPointerException that its catch prints before going on.
        _openSockets.add((MPMSocketImpl) impl);
        return impl;
    }
}

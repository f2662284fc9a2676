/*
 * Keeps one process-wide TCP link to a gateway alive and fans its events out to registered
 * listeners. initTcp starts a worker HandlerThread, asks AccountMgr for gateway info and schedules
 * a repeating check that rebuilds the link whenever the channel is not open. Each gateway result
 * is stored in mAuthResult and then tcp_connect is posted, which lazily builds a GameNetClientBoot
 * and starts it. Network callbacks come back through mOnServiceListener, which forwards push and
 * online events to the listener lists and posts disconnects onto the worker thread. closeTcp
 * cancels queued work, stops the client and drops every listener.
 */
package com.brinonex;

import android.os.Handler;
import android.os.HandlerThread;

import com.brinonex.net.GameNetClientBoot;
import com.brinonex.net.NetGatewayInfo;
import com.brinonex.net.ServiceListener;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEvent;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.result.NetGatewayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TcpManager {
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one manager and one
     * connection state.
     */
    private static TcpManager instance;

    public static synchronized TcpManager getInstance() {
        if (instance == null) {
            instance = new TcpManager();
        }
        return instance;
    }

    private HandlerThread 						mWorkThread;
    private Handler 							mWorkHandler;

    //TCP 连接对象
    private GameNetClientBoot 					mGameNetClientBoot;
    /**
     * Heartbeat sequence counter; it starts at 0, so the first heartbeat gets 1, and it is not
     * reset when the link is rebuilt.
     */
    private int                                 mTotalSeq;
    /**
     * Last gateway info passed to GameNetClientBoot.init; a normal close clears it, but an
     * exception keeps it.
     */
    private NetGatewayInfo                      mAuthResult  = null;
    /**
     * Delay between link checks, picked once per initTcp call that gets past the connected test.
     */
    private int                                 mCheckConnectMillis = 0;
    private ServiceListener                     mOnServiceListener = new ServiceListener() {
        @Override
        public void onPushMsg(PushMsgEvent msgEvent) {
            notifyListenerEvent(msgEvent);
        }

        @Override
        public void onOnlineEvent(OnlineEvent onlineEvent) {
            notifyListenerEvent(onlineEvent);
        }

        // Supplies the next heartbeat sequence number through getNextSeq.
        public int onHeartBeat() {
            return getNextSeq();
        }

        @Override
        public void onConnectClose() {
            // Teardown is posted to the worker thread so it runs in turn with the connect steps
            // that tcp_connect posts there.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    tcp_disconnect();
                    mAuthResult = null;
                }
            });
        }

        @Override
        public void onConnectException() {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    tcp_disconnect();
                }
            });
        }
    };

    private List<OnlineEventListener> onlineEventListeners = new ArrayList<>();
    private List<PushMsgEventListener> listeners = new ArrayList<>();

    public void initTcp(){
        if(tcp_isConnect()){
            return;
        }

        // The thread and handler are built only once; closeTcp does not null them, so a later
        // initTcp reuses the same thread.
        if(mWorkThread == null && mWorkHandler == null){
            mWorkThread = new HandlerThread("TcpChannel");
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }

        getTcpConnectInfo();

        // nextInt(30000) yields 0..29999, so the delay is 30000..59999 ms; a draw of 12000 gives
        // checks every 42 s.
        mCheckConnectMillis = new Random().nextInt(30 * 1000) + 30 * 1000;
        mWorkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断通道：
                if(mGameNetClientBoot == null || !mGameNetClientBoot.isOpenChannel()){
                    // The stale client is stopped but kept, so the next tcp_connect reuses it and
                    // init starts it again.
                    if(mGameNetClientBoot != null){
                        mGameNetClientBoot.stop();
                    }
                    //        重新获取连接信息
                    getTcpConnectInfo();
                }
                // Reschedules itself with the same delay; the loop ends only when closeTcp removes
                // all callbacks.
                mWorkHandler.postDelayed(this, mCheckConnectMillis);
            }
        }, mCheckConnectMillis);
    }

    public void sendPushMsg(int msgId){
        // Does nothing before the first connect; otherwise the client keeps the id for its next
        // successful connect.
        if(mGameNetClientBoot != null){
            mGameNetClientBoot.sendPushRequestMsg(msgId);
        }
    }

    /**
     * 获取网关连接信息，成功后连接Tcp
     */
    private void getTcpConnectInfo(){
        AccountMgr.getInstance().startKeepAlive(new NetGatewayListener() {
            @Override
            public void callback(final NetGatewayInfo result) {
                // A null result leaves the link down; the periodic check asks for gateway info
                // again.
                if (result != null){
                    mAuthResult = result;
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tcp_connect();
                        }
                    });
                }
            }
        });
    }


    /**
     * 连接Tcp
     *
     */
    private void tcp_connect() {
        // Posts the work even when already on the worker thread, so the connect runs one queue
        // turn later.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                //初始化
                if(mGameNetClientBoot == null){
                    mGameNetClientBoot = new GameNetClientBoot();
                    mGameNetClientBoot.setServiceListener(mOnServiceListener);
                }

                // Skips init while the channel is active, because init first stops any running
                // event loop group.
                if(!tcp_isConnect()){
                    mGameNetClientBoot.init(mAuthResult);
                }
            }
        });
    }

    /**
     * 关闭Tcp
     *
     * @return
     */
    private boolean tcp_disconnect() {
        if (mGameNetClientBoot != null){
            mGameNetClientBoot.stop();
            // Dropping the reference makes the next tcp_connect build a fresh client and register
            // the listener again.
            mGameNetClientBoot = null;
        }
        return true;
    }

    /**
     * 判断Tcp是否连接
     *
     * @return
     */
    private boolean tcp_isConnect() {
        boolean result = false;
        if(mGameNetClientBoot != null){
            if(mGameNetClientBoot.isOpenChannel()){
                result = true;
            }
        }
        return result;
    }

    private int getNextSeq() {
        // Pre-increment returns the new value; past Integer.MAX_VALUE it wraps to negative
        // numbers.
        return ++mTotalSeq;
    }

    //----------------------------监听-------------------------------
    public void notifyListenerEvent(OnlineEvent event) {
        for (OnlineEventListener listener : onlineEventListeners) {
            // Status 1 goes to onlineEvent; any other value goes to outlineEvent.
            if (event.getOnlinestatus() == 1) {
                //上线
                listener.onlineEvent(event);
            } else {
                listener.outlineEvent(event);
            }
        }
    }


    public void notifyListenerEvent(PushMsgEvent event) {
        for (PushMsgEventListener listener : listeners) {
            listener.pushmsgEvent(event);
        }
    }

    public void addListener(Object listener) {
        // The push type is tested first, so an object implementing both interfaces joins only the
        // push list; other types are ignored, and adding a listener twice makes it fire twice.
        if (listener instanceof PushMsgEventListener) {
            listeners.add((PushMsgEventListener) listener);
        } else if (listener instanceof OnlineEventListener) {
            onlineEventListeners.add((OnlineEventListener) listener);
        }
    }

    //-------------------------关闭tcp连接--------------------------------
    public void closeTcp(){
        if(mWorkHandler != null){
            // Clears the repeating check and any pending connect or disconnect posts; the thread
            // itself keeps running.
            mWorkHandler.removeCallbacksAndMessages(null);
        }
        tcp_disconnect();
        listeners.clear();
        onlineEventListeners.clear();
    }


}

// Stand-in for ExoPlayer 2.11.4 (not served by any registry), under the name PlayActivity uses: ExoPlayerImplInternal, the playback thread. Message 0 prepares a source and reports buffering (2), then ready (3), to the player on the main thread; message 7 marks it released (z), wakes the waiting caller and ends the thread.
package d.e.b.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class d0 implements Handler.Callback {
    /** The playback thread's handler: a is the Handler, c(what) sends an empty message. */
    public static final class a {
        public final Handler a;

        a(Handler handler) {
            this.a = handler;
        }

        public boolean c(int what) {
            return a.sendEmptyMessage(what);
        }
    }

    public final HandlerThread k = new HandlerThread("ExoPlayerImplInternal:Handler", -16);
    public final a j;
    public final c0 player;
    public boolean z;

    public d0(c0 player) {
        this.player = player;
        k.start();
        j = new a(new Handler(k.getLooper(), this));
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            player.report(2);
            player.report(3);
        } else if (message.what == 7) {
            synchronized (this) {
                z = true;
                notifyAll();
            }
            k.quit();
        }
        return true;
    }
}

/*
 * A list of threads that interrupts every non-null entry at once and keeps them all in the list.
 */
package serenity.network;

import java.util.ArrayList;

public class ThreadList extends ArrayList<Thread> {

    public void interrupt() {
        if(!isEmpty()) {
            for(Thread processingThread : this) {
                if(processingThread != null) {
                    processingThread.interrupt();
                }
            }
        }
    }

}

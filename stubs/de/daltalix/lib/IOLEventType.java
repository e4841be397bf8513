// Stand-in for the IOL measurement library's session API (de.daltalix.lib, whose bundled
// IOMb part lacks the classes to serve it): the kinds of events a session logs.
package de.daltalix.lib;

public enum IOLEventType {
    ViewAppeared
}

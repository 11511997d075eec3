// Stand-in for the CloudNet SDK's log masking choice.
package logcontrol;

public enum LogControl {
    LOG_ALL, LOG_CLEARTEXT_PART
}

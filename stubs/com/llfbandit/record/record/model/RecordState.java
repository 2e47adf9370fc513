// Stand-in for the record plugin's RecordState.
package com.llfbandit.record.record.model;

public enum RecordState {
    PAUSE, RECORD, STOP
}

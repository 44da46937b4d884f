package com.alnelio.classes;

/*
  This interface defines a listener used to receive network
  connection notifications.
*/
public interface NetworkMonitorListener {
    // Get notified when a network error occurs.
    void connectionLost();
    // Get notified when a network error is recovered.
    void connectionEstablished();
    // Get notified when a connection check is running.
    void connectionCheckInProgress();
}

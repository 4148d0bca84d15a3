package com.example.network.one;

/** The SDK class network_debug_config.json names for network 1, as an app that integrates it has. */
public class NetworkOneSdk {
}

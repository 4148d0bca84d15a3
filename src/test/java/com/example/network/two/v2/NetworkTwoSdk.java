package com.example.network.two.v2;

/** The newer SDK class the config lists for network 2. */
public class NetworkTwoSdk {
}

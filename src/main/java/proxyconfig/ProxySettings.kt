/*
 * Proxy host, port, optional PAC address and exclusions, plus an open flag.
 */
package proxyconfig

class ProxySettings(val host: String, val port: Int, val pacUrl: String?, val exclusions: Array<String>?)

class RunGate(var isOpen: Boolean)

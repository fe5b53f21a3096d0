// Stand-in for Jade's plug-in marker; on Fabric the jade entrypoint is what Jade reads.
package snownee.jade.api;

public @interface WailaPlugin {}

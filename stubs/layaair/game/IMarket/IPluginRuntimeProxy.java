// Stand-in for the LayaAir game engine's link back to the host app; the stand-in engine asks it nothing.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}

package ObnoRix.Base;

public final class SBSocketTSPClient {
}

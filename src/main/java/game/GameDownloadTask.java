package game;

/**
 * A game download request handed to BBDownload.addGameDownloadTask; the download controller's
 * acceptFilter decides whether it takes it. Its callers read no members of it.
 */
public class GameDownloadTask {
}

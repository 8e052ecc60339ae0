/* Stand-in for ZBar QR scanner (cn.bertsir.zbar), written from this app's callers: holds ScanResult, the text read from a code. */
package cn.bertsir.zbar;

public final class Qr {
    private Qr() {
    }

    public static class ScanResult {
        private final String content;

        public ScanResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}

package com.torlavio.sdk.verify;

/**
 * A cloud archive answer. Status 200: found or written; 404: nothing in that slot; 401: nobody
 * signed in.
 */
public class UGameArchive {
    private final int status;
    private final String gameArchive;
    /**
     * The serial is 0 in 401 and 404 answers and when the archive read back has none.
     */
    private final int serialNumber;

    public UGameArchive(int status, String gameArchive, int serialNumber) {
        this.status = status;
        this.gameArchive = gameArchive;
        this.serialNumber = serialNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getGameArchive() {
        return gameArchive;
    }

    public int getSerialNumber() {
        return serialNumber;
    }
}

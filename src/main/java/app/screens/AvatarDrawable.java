package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * A card, avatar or hat texture loaded from an internal path. When that file is missing, the
 * fallback's image is shown instead; getId() still names the file that was asked for.
 */
public class AvatarDrawable extends Texture {
    private final FileHandle file;
    private final String id;

    public AvatarDrawable(String internalPath, AvatarDrawable fallback) {
        this(Gdx.files.internal(internalPath), fallback);
    }

    private AvatarDrawable(FileHandle requested, AvatarDrawable fallback) {
        // The fallback's file is used only when the requested file is missing and a fallback
        // exists; otherwise the requested file is loaded, present or not.
        super(requested.exists() || fallback == null ? requested : fallback.file);
        // Same choice as the super call, so a drawable that uses this one as its fallback loads
        // the image this one actually shows.
        file = requested.exists() || fallback == null ? requested : fallback.file;
        id = requested.name();
    }

    public String getId() {
        return id;
    }
}

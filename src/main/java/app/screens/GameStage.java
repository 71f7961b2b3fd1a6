/*
 * A scene2d Stage that, when built, fills a character array with lowercase Cyrillic letters and
 * passes typed keys straight to Stage.
 */
package app.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Сцена игры
 */
public class GameStage extends Stage {
	
	char[] cyrillicLetters = new char[33]; // массив русских букв
	public String typedText = "";	
	
	public GameStage(Viewport stageV, Batch batch) {
		super(stageV, batch);
		fillCyrillicLetters();
	}
	
	public void fillCyrillicLetters() {
		
		// 'а' to 'я' spans 32 code points, filling indices 0–31; index 32 keeps the default char.
		char c = 'а';
		
		// буквы от 'а' до 'я' (без 'ё')
		for(int i = 0; c <= 'я'; i++, c += 1) 
			cyrillicLetters[i] = c;
		
	}	

	@Override public boolean keyTyped(char character) {
		return super.keyTyped(character);
	}

}

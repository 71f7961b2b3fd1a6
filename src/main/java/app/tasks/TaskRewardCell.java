/*
 * Builds one task card as a Scene2D table with three parts: a wrapped description spanning two
 * columns, one or two reward rows that each pair a text label with an icon, and a progress count.
 * The objective's reward types pick the icon name and size from the game skin. The clan flag picks
 * the frame drawable. Everything is read once in the constructor, so the card does not follow
 * later changes to the objective.
 */
package app.tasks;

import app.screens.MainGame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class TaskRewardCell extends Table{
	public TaskRewardCell(final Objective objective, MainGame game, boolean clan){
		
		final Label.LabelStyle normalStyle = new Label.LabelStyle(game.tasksFont20, Color.WHITE);
		
		setBackground(game.skin.getDrawable(clan ? "tasksRamkaClan" : "tasksRamka"));
		
		final Label label = new Label(objective.getDescription(), normalStyle);
		// The width is set before wrapping so the text breaks at a fixed line length, and the same
		// width is reused for the cell below.
		label.setWidth(220);
		label.setWrap(true);
		label.setAlignment(Align.center);
		
		// Shrink the font slightly for every character so long descriptions still fit
		for(int i = 0; i < label.getText().length; i++){
			// Each pass subtracts from the current scale, so the shrink grows linearly: from the
			// default scale of 1, a 40-character description ends at 1 - 40 × 0.0025 = 0.9.
			label.setFontScale(label.getFontScaleX()-0.0025f);
		}
		
		// Colspan 2 lets the description cover both columns that the reward rows use, one for the
		// label and one for the icon.
		add(label).center().colspan(2).width(label.getWidth()).padTop(10);
		row();
		
		Cell subCell;
		
		Label newLabel;
		
		Image image;
		
		// Only these four reward types add cells; any other value leaves this row without a label
		// or icon.
		switch(objective.getRewardType()){
		
		case Chips:
			// Chips and money rewards print an amount in the label, while the two ticket cases
			// below show only the icon.
			newLabel = new Label("Награда: " + objective.getRewardAmount() + " ", normalStyle);
			add(newLabel).right().padTop(7.5f);
			
			image = new Image(game.skin, "chips");
			subCell = add(image).width(25).height(20);
			subCell.padLeft(3).padTop(10).left();
			break;
		
		case Money:
			newLabel = new Label("Награда: " + objective.getRewardAmount() + " ", normalStyle);
			add(newLabel).right().padTop(7.5f);
		
			image = new Image(game.skin, "money");
			subCell = add(image).width(25).height(20);
			subCell.padLeft(3).padTop(10).left();
			break;
			
		case Ticket:
			newLabel = new Label("Награда: ", normalStyle);
			add(newLabel).right().padTop(7.5f);
		
			image = new Image(game.skin, "ticket");
			subCell = add(image).width(25).height(25);
			subCell.padLeft(3).padTop(10).left();
			break;
		
		case ClassicTicket:
			newLabel = new Label("Награда: ", normalStyle);
			add(newLabel).right().padTop(7.5f);
		
			image = new Image(game.skin, "classicTicket");
			subCell = add(image).width(25).height(25);
			subCell.padLeft(3).padTop(10).left();
			break;
		}
	   
	   // The null check is needed because switching on a null enum throws a NullPointerException;
	   // with no second reward, no extra row is added.
	   if(objective.getSecondRewardType() != null){
	      switch(objective.getSecondRewardType()){
	
	        case Chips:
	          // Each case opens its own row so the second reward sits under the first instead of
	          // adding two more columns to the same row.
	          row();
	          newLabel = new Label("Награда: " + objective.getRewardAmount() + " ", normalStyle);
	          add(newLabel).right();
	          
	          image = new Image(game.skin, "chips");
	          subCell = add(image).width(25).height(20);
	          subCell.padLeft(3).padTop(10).left();
	          break;
	        
	        case Money:
	        	row();
	        	newLabel = new Label("Награда: " + objective.getRewardAmount() + " ", normalStyle);
	        	add(newLabel).right();
	        
	        	image = new Image(game.skin, "money");
	        	subCell = add(image).width(25).height(20);
	        	subCell.padLeft(3).padTop(10).left();
	        	break;
	        
	        case Ticket:
	          row();
	          newLabel = new Label("Награда: ", normalStyle);
	          add(newLabel).right();
	        
	          image = new Image(game.skin, "ticket");
	          subCell = add(image).width(25).height(25);
	          subCell.padLeft(3).padTop(10).left();
	          break;
	        
	        case ClassicTicket:
	          row();
	          newLabel = new Label("Награда: ", normalStyle);
	          add(newLabel).right();
	        
	          image = new Image(game.skin, "classicTicket");
	          subCell = add(image).width(25).height(25);
	          subCell.padLeft(3).padTop(10).left();
	          break;
	        }
	    }
		
		row();
		
		Label.LabelStyle progressStyle = new Label.LabelStyle(game.tasksFont28, new Color(0, 1, 0, 1));
		
		// Shown as current over target, for example "3/10" when getPlayerIndex returns 3 and
		// getTargetCount returns 10.
		Label progressLabel = new Label(objective.getPlayerIndex() + "/" + objective.getTargetCount(), progressStyle);
		progressLabel.setFontScale(0.83333f);
		
		add(progressLabel).center().colspan(2).padTop(7.5f);
	}
}

/*
 * Fills an 800 by 480 table with up to three objective cards side by side, and places a "Далее"
 * button below them that removes the whole panel. Which cards appear depends on which objectives
 * are non-null, and only three patterns build cards: the third alone, the second with the third,
 * or all three. The leftmost card built gets an entrance animation that scales and fades it in and
 * then keeps it pulsing gently.
 */
package game.ui;

import app.screens.MainGame;
import app.tasks.Objective;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class RoleIntroPanel extends Table {
    DailyTaskCard firstCard;
    DailyTaskCard secondCard;
    DailyTaskCard thirdCard;

    MainGame context;

    /**
     * Self-reference so the anonymous button listener can remove this panel explicitly.
     */
    RoleIntroPanel panel;

    Objective firstRole;
    Objective secondRole;
    Objective thirdRole;

    int roundCount;

    public RoleIntroPanel(Objective firstRole, Objective secondRole, Objective thirdRole, int roundCount, MainGame context){
        super(context.skin);
        this.context = context;
        panel = this;

        this.firstRole = firstRole;
        this.secondRole = secondRole;
        this.thirdRole = thirdRole;

        setSize(800, 480);
        setPosition(0, 0);
        center();
        Pixmap customBackground = new Pixmap(1, 1, Pixmap.Format.Alpha);
        customBackground.setColor(0.8f, 0.5f, 0.5f, .7f);
        customBackground.fill();

        // With transform on, any scale or rotation set on this table is applied when it and its
        // children are drawn.
        setTransform(true);

        this.roundCount = roundCount;

        buildCards();

    }

    private void buildCards(){
        // Any other combination, such as the first objective present with the second missing, or
        // all three null, builds no card and leaves only the button.
        if(firstRole == null && secondRole == null && thirdRole != null){
            thirdCard = new DailyTaskCard(context.skin, context, thirdRole, 6f);
            add(thirdCard).expand().center();
        }

        if(firstRole == null && secondRole != null && thirdRole != null){
            // Cards are added left to right, so the second objective sits to the left of the
            // third.
            thirdCard = new DailyTaskCard(context.skin, context, thirdRole, 2.6f);
            secondCard = new DailyTaskCard(context.skin, context, secondRole, 9.32f);
            add(secondCard).expand().center();
            add(thirdCard).expand().center();
        }

        if(firstRole != null && secondRole != null && thirdRole != null){
            thirdCard = new DailyTaskCard(context.skin, context, thirdRole, 1f);
            secondCard = new DailyTaskCard(context.skin, context, secondRole, 6f);
            firstCard = new DailyTaskCard(context.skin, context, firstRole, 11f);
            add(firstCard).expand().center();
            add(secondCard).expand().center();
            add(thirdCard).expand().center();
        }

        Table lastCard = null;

        // The card picked is always the leftmost one added: the first when all three exist,
        // otherwise the second, otherwise the third.
        if(firstCard != null && secondCard != null && thirdCard != null)
            lastCard = firstCard;
        else if(secondCard != null && thirdCard != null)
            lastCard = secondCard;
        else if(thirdCard != null)
            lastCard = thirdCard;

        if(lastCard != null)
            animateIn(lastCard);

        // Ends the card row so the button starts a new one.
        row();

        Button closeButton = new TextButton("Далее", context.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                panel.remove();
            }
        });


        // colspan(3) lets the button span all the card columns and stay centred under them.
        add(closeButton).expand().colspan(3).center().height(75).width(200);
    }

    public void animateIn(Table card) {
        if(card == null)
            return;
        // Starts at a tenth of full size and fully transparent, then grows and fades in together
        // over one second, then pulses between 0.97 and 1, one second each way, with no end.
        card.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.fadeOut(0), Actions.parallel(Actions.scaleTo(1f, 1f, 1), Actions.fadeIn(1)), Actions.forever(Actions.sequence(Actions.scaleTo(0.97f, 0.97f, 1f), Actions.scaleTo(1f, 1f, 1f)))));
        // Steps the card's actions once right away, so the sequence has started before the card is
        // first drawn.
        card.act(1);
    }
}
